/*
 * Holds the fragment, view and join point for one click, and when the SingleClick aspect proceeds
 * it runs the real click handler with them.
 */
package com.talvazo.ktv.fragment.mine;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ViewClickClosure extends AroundClosure {


    public ViewClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Reads the stored state, not the args passed in, and expects the order fragment, view,
        // join point that onViewClicked used.
        Photo2022Fragment.handleViewClick((Photo2022Fragment) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}
