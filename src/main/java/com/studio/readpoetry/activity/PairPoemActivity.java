/*
 * Shows the pair-poem screen by setting its layout; no data is loaded and no views are wired.
 */
package com.studio.readpoetry.activity;

import android.os.Bundle;

import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;

/**
 * 对诗
 */
public class PairPoemActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair_poem);
    }
}
