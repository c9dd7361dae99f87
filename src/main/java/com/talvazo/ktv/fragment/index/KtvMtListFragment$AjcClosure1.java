package com.talvazo.ktv.fragment.index;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class KtvMtListFragment$AjcClosure1 extends AroundClosure {
    public KtvMtListFragment$AjcClosure1(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        KtvMtListFragment.handleViewClick((KtvMtListFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }


}
