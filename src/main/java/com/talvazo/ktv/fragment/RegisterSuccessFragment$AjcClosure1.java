package com.talvazo.ktv.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds [fragment, view, join point] from onViewClicked(). run forwards them to handleViewClick
 * and ignores params.
 */
public class RegisterSuccessFragment$AjcClosure1 extends AroundClosure {
    public RegisterSuccessFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] params) {
        RegisterSuccessFragment.handleViewClick(((RegisterSuccessFragment)this.state[0]), (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
