/*
 * Shows a centred modal dialog built from dialog_privatepolicy with four clickable views, each
 * forwarding its click to one PrivatePolicyOnListener method. The dialog takes no action of its
 * own on a click, so the caller decides what agreeing or declining does and closes it with
 * dismissPrivatePolicyDialog. setmListener must be called before any click, and
 * showPrivatePolicyDialog before dismissing.
 */
package com.belvotra.riskmanager.utility.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.belvotra.riskmanager.R;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;

public class CJ_PrivatePolicyDialog {
    
    public interface PrivatePolicyOnListener {
        
        void checkSeviceProtocolButtonClick();
        void checkPrivatePolicyButtonClick();
        void notAgreePrivatePolicyButtonClick();
        void agreePrivatePolicyButtonClick();
        
    }
    
    private PrivatePolicyOnListener mListener;
    /**
     * Replaced on every show, so only the most recent dialog can be dismissed through this object.
     */
    private Dialog mDialog;
    private Context mContext;
    
    public CJ_PrivatePolicyDialog(Context context) {
        this.mContext = context;
    }
    
    public void setmListener(PrivatePolicyOnListener mListener) {
        this.mListener = mListener;
    }
    
    public void showPrivatePolicyDialog() {
        
        mDialog = new Dialog(this.mContext, R.style.AlertViewDialogStyle);
        // Outside touches do not close it, but the back key still can, since setCancelable is left
        // at its default.
        mDialog.setCanceledOnTouchOutside(false);
        // Inflated with a null parent, so the inflater does not apply the root view's layout
        // parameters from XML.
        View dview = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_privatepolicy, null);//自定义的布局
        
        TextView textViewCheckPrivatePolicy = dview.findViewById(R.id.button_privatePolicy_check);
        textViewCheckPrivatePolicy .setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                // Each handler reads mListener at click time, so setting it after show still
                // works, but a click with none set throws NullPointerException.
                mListener.checkPrivatePolicyButtonClick();
            }
        });
        
        TextView textViewCheckServiceAgreement = dview.findViewById(R.id.button_privatePolicy_service);
        textViewCheckServiceAgreement .setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                mListener.checkSeviceProtocolButtonClick();
            }
        });

        Button notAgreePrivatePolicy = dview.findViewById(R.id.button_privatePolicy_notAgree);
        notAgreePrivatePolicy.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                mListener.notAgreePrivatePolicyButtonClick();
            }
        });
        
        Button agreePrivatePolicy = dview.findViewById(R.id.button_privatePolicy_agree);
        agreePrivatePolicy.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View v) {
                mListener.agreePrivatePolicyButtonClick();
            }
        });
    
        mDialog.setContentView(dview);

        mDialog.show();
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
    
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setAttributes(lp);
    }
    
    public void dismissPrivatePolicyDialog() {
        mDialog.dismiss();
    }
}
