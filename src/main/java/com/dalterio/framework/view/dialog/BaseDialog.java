/*
 * Base of the SDK's dialogs. A subclass builds its content in onCreateView, which the dialog
 * calls when it is first created, and sets up its views in setUiBeforeShow, which runs right
 * after, before the dialog shows. mContext is the context the dialog was made with.
 */
package com.dalterio.framework.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context mContext;
    /**
     * true: the dialog's window has no frame of its own, only the content's background.
     */
    private boolean transparent;

    public BaseDialog(Context context, boolean transparent) {
        super(context);
        this.mContext = context;
        this.transparent = transparent;
    }

    public abstract View onCreateView();

    public abstract void setUiBeforeShow();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (transparent && getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(onCreateView());
        setUiBeforeShow();
    }
}
