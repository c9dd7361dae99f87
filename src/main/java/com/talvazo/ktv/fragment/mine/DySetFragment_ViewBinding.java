/*
 * Binds the settings form's views into the fragment's fields and connects clicks. The constructor
 * finds the submit button, fee editor and time field in the inflated layout and assigns them. It
 * gives the button and the time field debounced click listeners that both call onViewClicked.
 * unbind reverses all of this and may run only once.
 */
package com.talvazo.ktv.fragment.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talvazo.ktv.R;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;

public class DySetFragment_ViewBinding implements Unbinder {
    private DySetFragment target;

    /**
     * These keep the two clickable views so unbind can remove their listeners after the fragment's
     * fields have been nulled.
     */
    private View btnSubmitView;
    private View yysjView;

    @UiThread
    public DySetFragment_ViewBinding(final DySetFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from the layout; the description string
        // names the field and method in that failure message.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onViewClicked'");
        target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", RoundButton.class);
        btnSubmitView = view;
        // The debouncing listener ignores clicks that arrive before an earlier click has been
        // handled, so a double tap cannot submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The fee editor only needs a field; it has no click handling.
        target.et_text = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'et_text'", MultiLineEditText.class);
        view = Utils.findRequiredView(source, R.id.et_yysj, "field 'et_yysj' and method 'onViewClicked'");
        target.et_yysj = Utils.castView(view, R.id.et_yysj, "field 'et_yysj'", TextView.class);
        yysjView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DySetFragment target = this.target;
        // A second call finds target already null and throws, so unbinding happens only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btn_submit = null;
        target.et_text = null;
        target.et_yysj = null;

        // The listeners are removed from the saved views, because the fragment fields were nulled
        // just above.
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
        yysjView.setOnClickListener(null);
        yysjView = null;

    }
}
