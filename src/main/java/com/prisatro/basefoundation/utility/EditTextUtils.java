/*
 * Static helpers that read EditText contents with or without spaces and group a card number into
 * blocks of four.
 */
package com.prisatro.basefoundation.utility;

import android.text.TextUtils;
import android.widget.EditText;

/**
 *
 * EditText 小组件通用工具类
 *
 */
public class EditTextUtils {

    /**
     * 银行卡每四位加上空格
     * @param cardID
     * @return
     */
    public static String addSpaceByCredit(String cardID) {
        if (TextUtils.isEmpty(cardID)) {
            return "";
        }

        // Spaces are stripped first, so regrouping an already spaced string gives the same result,
        // and a string of only spaces returns "".
        String str = cardID.replaceAll(" ", "");

        if (TextUtils.isEmpty(str)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();

        // Positions are 1-based and a space follows every fourth character except the last, e.g.
        // "123456789" gives "1234 5678 9" and "12345678" gives "1234 5678" with no trailing space.
        for (int i = 1; i <= str.length(); i++) {
            if (i % 4 == 0 && i != str.length()) {
                sb.append(str.charAt(i - 1) + " ");
            } else {
                sb.append(str.charAt(i - 1));
            }
        }
        return sb.toString();
    }

    /**
     * Editext 获取输入框内的字符串，同时消除空格
     * @param editText
     * @return
     */
    public static String getTextTrim(EditText editText) {
        return editText.getText().toString().replaceAll(" ", "");
    }

    /**
     * Editext 获取输入框内的字符串
     * @param editText
     * @return
     */
    public static String getText(EditText editText) {
        return editText.getText().toString();
    }
}
