/*
 * Shows a dialog where the player types a top-up amount, checks that it is a whole number no
 * greater than 100000 and not zero, and passes the text to a MoneyInputListener. onCreateView
 * inflates the layout by resource name, finds the views and wires cancel handling. setUiBeforeShow
 * relies on those views to set a number keyboard and the two button handlers. Confirm hands over
 * the amount and closes; Cancel or the back key calls onCancel.
 */
package com.dalterio.module.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalterio.framework.utils.ResourceUtils;
import com.dalterio.framework.utils.ToastUtils2;
import com.dalterio.framework.view.dialog.BaseDialog;

/**
 * 输入充值金额的自定义Dialog
 */
public class PayMoneyDialog extends BaseDialog<PayMoneyDialog> {

    private MoneyInputListener listener;

    private EditText moneyInput;
    private Button confirmButton;
    private Button cancelButton;

    public PayMoneyDialog(Context context, MoneyInputListener listener) {
        super(context, true);

        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId("rsdk_pay_select_money_layout",
                mContext), null);
        moneyInput = view.findViewById(ResourceUtils.getViewId("rsdk_pay_sml_input_et", mContext));
        confirmButton = view.findViewById(ResourceUtils.getViewId("rsdk_pay_sml_confirm_btn", mContext));
        cancelButton = view.findViewById(ResourceUtils.getViewId("rsdk_pay_sml_cancel_btn", mContext));

        // Touching outside does not close the dialog, but the back key does, and that path reaches
        // onCancel through the listener below.
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        return view;
    }

    @Override
    public void setUiBeforeShow() {
        // A raw input type sets the number keyboard without filtering keys, so other text can
        // still reach parseInt and is caught there.
        moneyInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the trimmed text, not the parsed number. For example,
                // input " 0050 " parses to 50 but passes "0050".
                final String money = moneyInput.getText().toString().trim();
                int price = 0;
                try {
                    // Empty input, decimals such as "9.5", and numbers beyond int range all throw
                    // here. They only show a toast and keep the dialog open.
                    price = Integer.parseInt(money);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    ToastUtils2.show(mContext, "请输入正常金额！");
                    return;
                }

                if (price < 0) {
                    ToastUtils2.show(mContext, "请输入正常金额！");
                    return;
                }

                if (price == 0) {
                    ToastUtils2.show(mContext, "当前金额为0！");
                    return;
                }

                // Only values strictly above 100000 are rejected, so 100000 itself is accepted.
                if (price > 100000) {
                    ToastUtils2.show(mContext, "当前金额大于十万！");
                    return;
                }

                // The listener runs before dismiss, while the dialog is still showing.
                if (listener != null) {
                    listener.onMoneyInput(money);
                }
                dismiss();
            }
        });

        // Cancel calls onCancel directly and then dismisses. Dismissing is not cancelling, so the
        // OnCancelListener does not fire again and onCancel runs only once.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
    }


    public interface MoneyInputListener {
        /**
         * 输入充值金额
         *
         * @param money 需要充值的金额
         */
        void onMoneyInput(String money);

        /**
         * 操作取消
         */
        void onCancel();
    }
}
