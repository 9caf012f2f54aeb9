/*
 * A TextView that shows an int as its decimal text.
 */
package com.zenbefen.android.main.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示统计数字的 TextView
 */
public class NumberTextView extends TextView {

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setText with an int would be read as a string resource id, so the value is converted to text
     * first.
     */
    public void setTextValue(int value) {
        setText(String.valueOf(value));
    }
}
