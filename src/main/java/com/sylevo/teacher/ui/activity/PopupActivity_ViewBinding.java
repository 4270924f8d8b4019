/*
 * Binds the call prompt's title, content, buttons and container into PopupActivity fields and
 * wires the two buttons to the activity's accept and decline handlers. The button views are also
 * kept in this binding, so unbind can remove their listeners after clearing the activity's fields.
 */
package com.sylevo.teacher.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylevo.teacher.R;

public class PopupActivity_ViewBinding<T extends PopupActivity> extends BaseActivity_ViewBinding<T> {
    private View positiveBtnView;
    private View negativeBtnView;

    @UiThread
    public PopupActivity_ViewBinding(final T target, View source) {
        super(target, source);

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        View view;
        // The button is fetched as a plain View so the same object can be cast into the field and
        // also kept for unbinding; the description names both the field and the handler for the
        // failure message.
        view = Utils.findRequiredView(source, R.id.positiveBtn, "field 'positiveBtn' and method 'goToAVChatActivity'");
        target.positiveBtn = Utils.castView(view, R.id.positiveBtn, "field 'positiveBtn'", TextView.class);
        positiveBtnView = view;
        // The debouncing listener ignores a click that follows another too quickly, so a double
        // tap does not launch the chat screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToAVChatActivity(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.negativeBtn, "field 'negativeBtn' and method 'goBack'");
        target.negativeBtn = Utils.castView(view, R.id.negativeBtn, "field 'negativeBtn'", TextView.class);
        negativeBtnView = view;
        // Same debounced wiring, so a double tap on decline sends a single hang-up.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack(p0);
            }
        });
        target.popupWindow = Utils.findRequiredViewAsType(source, R.id.popup_window, "field 'popupWindow'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        super.unbind();

        target.title = null;
        target.content = null;
        target.positiveBtn = null;
        target.negativeBtn = null;
        target.popupWindow = null;

        // Removing the listeners stops the buttons from calling into the activity after its fields
        // are cleared.
        positiveBtnView.setOnClickListener(null);
        positiveBtnView = null;
        negativeBtnView.setOnClickListener(null);
        negativeBtnView = null;
    }
}
