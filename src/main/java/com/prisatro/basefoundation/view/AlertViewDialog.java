/*
 * Shows a centered alert built in code: a bold title, a subtitle, a thin grey line and a
 * horizontal row of equal-width buttons, one per title. A tap on button i disables it, reports
 * 2000 + i to the ButtonClickListener and dismisses the dialog. Touches outside do not close it,
 * leaving the buttons or Dialog's default back-key cancel. A new Dialog is made on each
 * showAlertViewDialog call.
 */
package com.prisatro.basefoundation.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisatro.basefoundation.R;
import com.prisatro.basefoundation.tools.DensityUtil;
import com.prisatro.basefoundation.utility.ButtonClickListener;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;

/**
 * 在手机中间位置显示 类似Alert的效果
 *
 */

public class AlertViewDialog {
    private Context context;
    private Dialog dialog;

    private int themeResId; //Dialog主题资源Id
    private String alertTitleString;
    private String alertSubTitleString;

    //dialog按钮显示字
    private String[] btnTitleStrs;
    private ButtonClickListener buttonClickListener;

    /**
     * Leaves every field unset; showAlertViewDialog needs context, titles and listener from
     * another constructor.
     */
    public AlertViewDialog() {
    }

    public AlertViewDialog(Context context, String alertTitleString, String alertSubTitleString, String[] btnTitleStrs, ButtonClickListener buttonClickListener) {
        super();
        this.context = context;
        this.alertTitleString = alertTitleString;
        this.alertSubTitleString = alertSubTitleString;
        this.btnTitleStrs = btnTitleStrs;
        this.buttonClickListener = buttonClickListener;
    }

    public AlertViewDialog(Context context, int themeResId, String alertTitleString, String alertSubTitleString, String[] btnTitleStrs, ButtonClickListener buttonClickListener) {
        super();
        this.context = context;
        this.themeResId = themeResId;
        this.alertTitleString = alertTitleString;
        this.alertSubTitleString = alertSubTitleString;
        this.btnTitleStrs = btnTitleStrs;
        this.buttonClickListener = buttonClickListener;
    }

    public void showAlertViewDialog() {

        // The constructor's themeResId when one was given, AlertViewDialogStyle otherwise.
        dialog = new Dialog(context, themeResId != 0 ? themeResId : R.style.AlertViewDialogStyle);

        // Only outside taps are blocked; a back-key cancel still closes the dialog, and then no
        // tag reaches the listener.
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout.LayoutParams sheetParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        //对话框的根linearLayout
        LinearLayout sheetLinearLayout = new LinearLayout(context);
        sheetLinearLayout.setLayoutParams(sheetParams);
        sheetLinearLayout.setOrientation(LinearLayout.VERTICAL);

        /**
         * 设置标题
         */
        TextView titleTextView = new TextView(context);
        LinearLayout.LayoutParams titleLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleTextView.setLayoutParams(titleLineParams);
        // Top padding only; the subtitle's 15dp bottom padding closes the text block above the
        // line.
        titleTextView.setPadding(0, DensityUtil.dip2px(15), 0, 0);
        titleTextView.setText(alertTitleString);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTextView.setTextColor(Color.parseColor("#333333"));
        titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleTextView.setGravity(Gravity.CENTER);
        // Shares the action sheet's top drawable, while the subtitle and buttons below use plain
        // colours.
        titleTextView.setBackgroundResource(R.drawable.actionsheet_top_selector);
        sheetLinearLayout.addView(titleTextView);

        /**
         * 设置子标题
         */
        TextView subTitleTextView = new TextView(context);
        LinearLayout.LayoutParams subTitleLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        subTitleTextView.setLayoutParams(subTitleLineParams);
        subTitleTextView.setPadding(DensityUtil.dip2px(15), 0, DensityUtil.dip2px(15), DensityUtil.dip2px(15));
        subTitleTextView.setText(alertSubTitleString);
        subTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        subTitleTextView.setTextColor(Color.parseColor("#333333"));
        subTitleTextView.setGravity(Gravity.CENTER);
        subTitleTextView.setBackgroundColor(context.getResources().getColor(R.color.bg_white));
        sheetLinearLayout.addView(subTitleTextView);

        /**
         * 设置横向线条
         */
        View bottomLineView = new View(context);
        // Half a dp, rounded by dip2px, as the action sheet's dividers: 1px where 1dp is 1px.
        LinearLayout.LayoutParams bottomLineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(0.5F));
        bottomLineView.setLayoutParams(bottomLineParams);
        bottomLineView.setBackgroundColor(Color.parseColor("#E7E7E7"));
        sheetLinearLayout.addView(bottomLineView);
        /**
         * 横向按钮栏，添加按钮
         */
        LinearLayout alertLinearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams alertParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        alertLinearLayout.setLayoutParams(alertParams);
        alertLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        // The row is attached before its buttons; buttons added to it later still show inside it.
        sheetLinearLayout.addView(alertLinearLayout);
        // With an empty title array the row stays empty, so only a back-key cancel closes the
        // dialog.
        for (int i=0; i<btnTitleStrs.length; i++) {



            // Width 0 with weight 1 splits the row equally, e.g. two titles get half the width
            // each and three get a third.
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            final Button alertBtn = new Button(context);
            alertBtn.setLayoutParams(btnParams);
            alertBtn.setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10), DensityUtil.dip2px(10));
            alertBtn.setText(btnTitleStrs[i]);
            alertBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            alertBtn.setTextColor(Color.parseColor("#2E8CF9"));
            alertBtn.setGravity(Gravity.CENTER);
            alertBtn.setBackgroundColor(Color.parseColor("#FFFFFF"));
            // Final copy of the index for the listener; the tag is 2000 + index, e.g. 2001 for the
            // second button.
            final int btnInt = i;

            alertBtn.setOnClickListener(new ButtonOnMultiClick() {
                @Override
                public void onMultiClick(View view) {

                    // Disabled before the callback so a second tap on this button cannot report
                    // again while the dialog closes, on top of ButtonOnMultiClick's shared 1000 ms
                    // throttle.
                    alertBtn.setEnabled(false);

                    buttonClickListener.buttonSelectClick(2000+btnInt);
                    // Reads the dialog field when tapped, so it dismisses the dialog made by the
                    // most recent show call.
                    dialog.dismiss();
                }
            });
            alertLinearLayout.addView(alertBtn);

        }

        dialog.setContentView(sheetLinearLayout);
        dialog.show();

        // Gravity is applied to the window after show(); CENTER places the card mid-screen.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        dialogWindow.setAttributes(layoutParams);
    }
}
