/*
 * Builds a bottom-anchored action sheet in code: a full-width 45dp button per title, each followed
 * by a divider, then a separate cancel button set 8dp lower. Choosing title i reports 1000 + i to
 * the ButtonClickListener and dismisses; cancel only dismisses. A new Dialog is made on every
 * showActionSheetDialog call and stored in a field that the click handlers read when tapped.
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

import com.prisatro.basefoundation.R;
import com.prisatro.basefoundation.tools.DensityUtil;
import com.prisatro.basefoundation.utility.ButtonClickListener;
import com.prisatro.basefoundation.utility.ButtonOnMultiClick;

/**
 * 在手机底部淡出一个列表选项框，用于选择拍照，从相册获取图片.
 *
 */

public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private int themeResId; //Dialog主题资源Id
    //dialog按钮显示字
    private String[] btnTitleStrs;
    private ButtonClickListener buttonClickListener;

    /**
     * Leaves context, titles and listener null; showActionSheetDialog needs all three, which only
     * the other constructors set.
     */
    public ActionSheetDialog() {
    }

    public ActionSheetDialog(Context context, String[] btnTitleStrs, ButtonClickListener buttonClickListener) {
        super();
        this.context = context;
        this.btnTitleStrs = btnTitleStrs;
        this.buttonClickListener = buttonClickListener;
    }

    public ActionSheetDialog(Context context, int themeResId, String[] btnTitleStrs, ButtonClickListener buttonClickListener) {
        super();
        this.context = context;
        this.themeResId = themeResId;
        this.btnTitleStrs = btnTitleStrs;
        this.buttonClickListener = buttonClickListener;
    }

    public void showActionSheetDialog() {

        // A new Dialog is built on every call, with the constructor's themeResId when one was given
        // and ActionSheetDialogStyle otherwise.
        dialog = new Dialog(context, themeResId != 0 ? themeResId : R.style.ActionSheetDialogStyle);

        LinearLayout.LayoutParams sheetParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        //底部弹出的linearLayout
        LinearLayout sheetLinearLayout = new LinearLayout(context);
        sheetLinearLayout.setLayoutParams(sheetParams);
        sheetLinearLayout.setOrientation(LinearLayout.VERTICAL);
        /**
         * 对话框的按钮显示配置
         */
        for (int i=0; i<btnTitleStrs.length; i++) {

            //添加Button
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(45));
            Button button = new Button(context);
            button.setLayoutParams(btnParams);

            // A single button is rounded all round, like the separate cancel block below it.
            if (btnTitleStrs.length == 1) {

                button.setBackgroundResource(R.drawable.actionsheet_single_selector);

            }else if (i == 0) {

                // With two or more titles the first gets the top drawable, the last the bottom
                // drawable and any in between plain white, e.g. three titles give top, white,
                // bottom.
                button.setBackgroundResource(R.drawable.actionsheet_top_selector);

            } else if (i == btnTitleStrs.length-1){

                button.setBackgroundResource(R.drawable.actionsheet_bottom_selector);

            } else {

                button.setBackgroundResource(R.color.bg_white);

            }

            button.setGravity(Gravity.CENTER);
            button.setText(btnTitleStrs[i]);
            button.setTextColor(Color.parseColor("#2E8CF9"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            button.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            sheetLinearLayout.addView(button);

            // Copied into a final local so each anonymous listener keeps its own index.
            final int btnInt = i;

            // ButtonOnMultiClick keeps a static timestamp, so a tap within 1000 ms of any other
            // forwarded tap in the app is dropped.
            button.setOnClickListener(new ButtonOnMultiClick() {
                @Override
                public void onMultiClick(View view) {
                    // Tag is 1000 + index, e.g. the second title reports 1001.
                    buttonClickListener.buttonSelectClick(1000+btnInt);
                    // Reads the dialog field at click time, so it closes the dialog built by the
                    // latest show call.
                    dialog.dismiss();
                }
            });

            //分割线
            View line = new View(context);
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(0.5F)));
            line.setBackgroundResource(R.color.bg_line_color);
            // A divider follows every title button, the last one included, before the cancel
            // block.
            sheetLinearLayout.addView(line);


        }
        //添加取消按钮
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(45));
        // An empty title array skips the loop and leaves only this cancel button, placed 8dp below
        // whatever precedes it.
        btnParams.setMargins(0, DensityUtil.dip2px(8), 0, 0);
        Button cancelButton = new Button(context);
        cancelButton.setLayoutParams(btnParams);
        cancelButton.setBackgroundResource(R.drawable.actionsheet_single_selector);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setText("取消");
        cancelButton.setTextColor(Color.parseColor("#333333"));
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cancelButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        sheetLinearLayout.addView(cancelButton);

        //点击取消Dialog
        cancelButton.setOnClickListener(new ButtonOnMultiClick() {
            @Override
            public void onMultiClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(sheetLinearLayout);
        dialog.show();

        // Window gravity and offset are applied after show(); with bottom gravity, y = 20 lifts
        // the sheet 20 px above the bottom edge.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置

        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        layoutParams.y = 20; // 新位置Y坐标
        dialogWindow.setAttributes(layoutParams);
    }
}
