package com.talvazo.ktv.fragment.dy;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * The aspect proceeds into this closure. run unpacks the state array built in onViewClicked, in
 * the same order.
 */
public class DyPlFragment$AjcClosure1 extends AroundClosure {
    public DyPlFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        DyPlFragment.submitComment((DyPlFragment) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
