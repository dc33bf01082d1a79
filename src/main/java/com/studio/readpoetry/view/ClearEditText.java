/*
 * Builds a horizontal row of an EditText that takes all spare width and a clear icon that empties
 * the field on tap. It exposes the hint, length limit, text and content, so callers never touch
 * the inner field.
 */
package com.studio.readpoetry.view;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 输入框，右侧按钮清空内容
 */
public class ClearEditText extends LinearLayout {

    private EditText mEt;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEt = new EditText(context);
        // Width 0 with weight 1 makes the field fill whatever width remains after the icon.
        addView(mEt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageView clear = new ImageView(context);
        clear.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mEt.setText("");
            }
        });
        addView(clear, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    //设置提示文字和最大长度
    public void setClearTextHint(int hintRes, int maxLength) {
        mEt.setHint(hintRes);
        // Replaces any existing filters with a single length limit; for example, maxLength 20 cuts
        // longer typed or pasted text to 20 characters.
        mEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setEditContent(String content) {
        mEt.setText(content);
        // Moves the cursor to the end of the new text.
        mEt.setSelection(mEt.getText().length());
    }

    public String getEditContent() {
        return mEt.getText().toString();
    }
}
