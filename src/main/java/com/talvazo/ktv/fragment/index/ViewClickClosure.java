/*
 * An AroundClosure whose run unpacks the fragment, view and join point from state indices 0 to 2,
 * calls KtvMtFragment.handleViewClicked, and returns null.
 */
package com.talvazo.ktv.fragment.index;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面放行后执行 KtvMtFragment 的点击处理
 */
public class ViewClickClosure extends AroundClosure
{
  public ViewClickClosure(Object[] args)
  {
   super(args);
  }

  @Override
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    KtvMtFragment.handleViewClicked((KtvMtFragment)state[0],(View)state[1], (JoinPoint)state[2]);
    return null;
  }
}
