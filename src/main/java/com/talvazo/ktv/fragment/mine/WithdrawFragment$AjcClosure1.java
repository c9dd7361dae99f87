package com.talvazo.ktv.fragment.mine;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

  public class WithdrawFragment$AjcClosure1 extends AroundClosure {
    public WithdrawFragment$AjcClosure1(Object[] args) {
      super(args);
    }

    @Override
    public Object run(Object[] args) {
      Object[] state = this.state;
      WithdrawFragment.submitWithdraw((WithdrawFragment) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
    }
  }
