package com.prisatro.basefoundation.utility;

/**
 * Dialog组件的按钮点击事件监听
 */

public interface ButtonClickListener {

    /**
     * int 值为点击对应的tag
     * @param i
     */
    void buttonSelectClick(int i);
}
