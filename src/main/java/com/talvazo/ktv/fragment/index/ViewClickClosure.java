package com.talvazo.ktv.fragment.index;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 切面放行后执行 KtvMtFragment 的点击处理
 */
public class ViewClickClosure extends AroundClosure
{
  public ViewClickClosure(Object[] paramArrayOfObject)
  {
   super(paramArrayOfObject);
  }

  @Override
  public Object run(Object[] paramArrayOfObject)
  {
    // state holds the fragment, view and join point in that order, as packed in
    // KtvMtFragment.onViewClicked.
    Object[] arrayOfObject = this.state;
    KtvMtFragment.handleViewClicked((KtvMtFragment)arrayOfObject[0],(View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}
