/*
 * Shows the registration success page, where a click on btn_submit pops this page and starts
 * MainActivity. Clicks pass through SingleClickAspectJ: onViewClicked builds a join point and an
 * AjcClosure1, and the aspect decides whether handleViewClick runs. initViews does nothing, and
 * the title bar gets a transparent background.
 */
package com.talvazo.ktv.fragment;

import android.graphics.Color;
import android.view.View;

import butterknife.OnClick;

import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.base.BaseFragment;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xaop.aspectj.SingleClickAspectJ;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.app.ActivityUtils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

@Page(name = "注册成功")
public class RegisterSuccessFragment extends BaseFragment {

    /**
     * Set once by the static initializer; clickAnnotation caches the SingleClick annotation after
     * the first click.
     */
    private static JoinPoint.StaticPart clickJoinPoint = null;
    private static Annotation clickAnnotation;

    static {
        initJoinPoints();
    }

    /**
     * Builds the static part that each click's join point refers to.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("RegisterSuccessFragment.java", RegisterSuccessFragment.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onViewClicked", "com.talvazo.ktv.fragment.RegisterSuccessFragment", "android.view.View",
                "view", "", "void"), 68);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_success;
    }

    private void popBack() {
        popToBack();
    }

    @Override
    protected void initViews() {

    }

    /**
     * Each click creates a new join point and closure; only the annotation lookup is cached.
     */
    @SingleClick
    @OnClick
    public void onViewClicked(View view) {
        // The body (handleViewClick) runs through the single-click aspect
        try {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, view);
            SingleClickAspectJ aspect = SingleClickAspectJ.aspectOf();
            // The order (fragment, view, join point) matches the state indexes that
            // AjcClosure1.run reads.
            Object[] args = {this, view, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new AjcClosure1(args).linkClosureAndJoinPoint(69648);
            Annotation annotation = clickAnnotation;
            // Reflection runs only on the first click; later clicks reuse clickAnnotation.
            if (annotation == null) {
                annotation = RegisterSuccessFragment.class.getDeclaredMethod("onViewClicked", View.class)
                        .getAnnotation(SingleClick.class);
                clickAnnotation = annotation;
            }
            aspect.aroundJoinPoint(proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            // Any Throwable from the aspect is rethrown unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Only btn_submit is handled. It pops this page first, then passes MainActivity to
     * ActivityUtils.startActivity.
     */
    static final void handleViewClick(RegisterSuccessFragment fragment, View view, JoinPoint joinPoint) {
        switch (view.getId()) {
            case R.id.btn_submit:
                fragment.popToBack();
                ActivityUtils.startActivity(MainActivity.class);
                break;
        }
    }

    @Override
    protected TitleBar initTitleBar() {
        // Makes the background transparent and passes the title bar a lambda that calls popBack.
        TitleBar titleBar = super.initTitleBar();
        titleBar.setBackgroundColor(Color.TRANSPARENT);
        titleBar.a("");
        titleBar.a(v -> popBack());
        return titleBar;
    }

    /**
     * Casts to the inferred type parameter so a checked Throwable escapes without a throws clause;
     * this method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Run by SingleClickAspectJ when it proceeds. params are ignored, and the arguments come from
     * state.
     */
    public static class AjcClosure1 extends AroundClosure {
        public AjcClosure1(Object[] args) {
            super(args);
        }

        @Override
        public Object run(Object[] params) {
            RegisterSuccessFragment.handleViewClick(((RegisterSuccessFragment)this.state[0]), (View) this.state[1], (JoinPoint) this.state[2]);
            return null;
        }
    }
}
