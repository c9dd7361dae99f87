// Stand-in for XAOP's SingleClickAspectJ (not served by any registry): the around advice that the
// hand-woven @SingleClick handlers call. A click on the same view within the interval (SystemClock time)
// is dropped; any other click proceeds.
package com.xuexiang.xaop.aspectj;

import android.os.SystemClock;
import android.view.View;

import com.xuexiang.xaop.annotation.SingleClick;

import org.aspectj.lang.ProceedingJoinPoint;

public class SingleClickAspectJ {

    private static final SingleClickAspectJ INSTANCE = new SingleClickAspectJ();

    private int lastViewId = View.NO_ID;
    /**
     * 上一次放行的点击时间，-1 表示还没有点击过
     */
    private long lastClickTime = -1;

    public static SingleClickAspectJ aspectOf() {
        return INSTANCE;
    }

    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, SingleClick singleClick) throws Throwable {
        View view = null;
        for (Object arg : joinPoint.getArgs()) {
            if (arg instanceof View) {
                view = (View) arg;
                break;
            }
        }
        int viewId = view != null ? view.getId() : View.NO_ID;
        long now = SystemClock.elapsedRealtime();
        // 时钟比上次点击还早（Robolectric 每个测试重置时钟）时，不算在间隔内
        if (lastClickTime >= 0 && viewId == lastViewId && now >= lastClickTime && now - lastClickTime < singleClick.value()) {
            // 间隔内的重复点击，丢弃
            return;
        }
        lastViewId = viewId;
        lastClickTime = now;
        joinPoint.proceed();
    }
}
