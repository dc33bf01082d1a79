/*
 * Design library floating action button under this package's name, adding only the two
 * constructors used by layouts and code.
 */
package com.studio.readpoetry.view.floatbutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * FloatingActionsMenu 中的圆形按钮（design 库的悬浮按钮，图标用 android:src）
 */
public class FloatingActionButton extends android.support.design.widget.FloatingActionButton {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
