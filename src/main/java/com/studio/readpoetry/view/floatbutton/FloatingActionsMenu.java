/*
 * Vertical menu whose inflated children start hidden, with a main button added below them after
 * inflation. Tapping the main button flips mExpanded and shows or hides every other child to
 * match.
 */
package com.studio.readpoetry.view.floatbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 悬浮按钮菜单：布局里声明的按钮在上方，下方是自己添加的主按钮，点击主按钮展开或收起其他按钮
 */
public class FloatingActionsMenu extends LinearLayout {

    private FloatingActionButton mMainButton;
    private boolean mExpanded = false;

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs before the main button exists, so only the buttons declared in the layout are
        // hidden.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
        mMainButton = new FloatingActionButton(getContext());
        mMainButton.setImageResource(android.R.drawable.ic_input_add);
        mMainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        // Added last, so it sits at the bottom of the vertical column.
        addView(mMainButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    //展开或收起
    public void toggle() {
        mExpanded = !mExpanded;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The main button is skipped so it stays visible when the menu collapses.
            if (child != mMainButton) {
                child.setVisibility(mExpanded ? VISIBLE : GONE);
            }
        }
    }
}
