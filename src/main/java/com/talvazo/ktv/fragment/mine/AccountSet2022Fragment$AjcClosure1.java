package com.talvazo.ktv.fragment.mine;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure for onViewClicked. run ignores args and calls handleClick with the values
 * captured in state.
 */
public class AccountSet2022Fragment$AjcClosure1 extends AroundClosure {
    public AccountSet2022Fragment$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Indexes 0 to 2 follow the order of closureArgs in onViewClicked.
        AccountSet2022Fragment.handleClick((AccountSet2022Fragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
