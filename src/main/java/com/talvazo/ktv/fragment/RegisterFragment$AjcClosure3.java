package com.talvazo.ktv.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds [fragment, view, join point] from onViewClicked() and passes them to handleViewClick in
 * that order.
 */
public class RegisterFragment$AjcClosure3 extends AroundClosure {
    public RegisterFragment$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] params) {
        RegisterFragment.handleViewClick(((RegisterFragment)this.state[0]), (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
