/*
 * Shows a customer-service dialog whose layout is inflated and wired up in onCreate. The confirm
 * button forwards to the optional OnCloseListener with true, while the cancel button just
 * dismisses the dialog. setphone writes into a view that is looked up in initView, so it only
 * works once onCreate has run.
 */
package com.jaltarel.weiyu.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaltarel.weiyu.R;

/**
 * Description:联系客服的dialog<p>
 */

public class CustomerserviceDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    /**
     * When this is null, the confirm button does nothing, not even dismiss.
     */
    private OnCloseListener listener;
    private String content;
    private TextView tv_ok;
    private TextView tv_no;

    private TextView tv_phone;

    public CustomerserviceDialog(Context context) {
        super(context);
        mContext = context;
    }

    public CustomerserviceDialog(Context context, int theme, String content) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
    }

    public CustomerserviceDialog(Context context, int theme, String content, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
        this.listener = listener;
    }

    /**
     * Only the context is stored here, so content and listener stay null.
     */
    protected CustomerserviceDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * tv_phone is assigned in initView, so this must be called after onCreate (for example after
     * show()); it returns this for chaining.
     */
    public CustomerserviceDialog setphone(String s) {

        tv_phone.setText(s);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customerservicedialog_layout);
        // Touches outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        tv_ok = findViewById(R.id.tv_ok);
        tv_no = findViewById(R.id.tv_no);
        tv_phone = findViewById(R.id.tv_phone);

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm leaves dismissal to the listener, which receives the dialog so it can
                // close it.
                if (listener != null) {
                    listener.onClick(CustomerserviceDialog.this,true);
                }
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Unused by the buttons, whose anonymous listeners in initView handle clicks instead.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Receives the dialog and whether confirm was chosen; this class only ever passes true.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }


}
