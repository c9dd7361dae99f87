package com.talvazo.ktv.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds [fragment, join point] from location(). The params argument is ignored.
 */
public class RegisterFragment$AjcClosure1 extends AroundClosure {
    public RegisterFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] params) {
        RegisterFragment.requestLocation(((RegisterFragment)this.state[0]), (JoinPoint) this.state[1]);
        return null;
    }
}
