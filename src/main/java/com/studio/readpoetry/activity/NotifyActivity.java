/*
 * Loads the activity_notify layout, passes the sys_notify string to setToolTitle, and adds a new
 * NofityFragment to the notify_fl_content container.
 */
package com.studio.readpoetry.activity;

import android.os.Bundle;

import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.fragment.NofityFragment;

/**
 * 系统通知列表
 */
public class NotifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes before the fragment transaction because this layout holds that fragment's
        // container.
        setContentView(R.layout.activity_notify);
        setToolTitle(getResources().getString(R.string.sys_notify));
        getSupportFragmentManager().beginTransaction()
                .add(R.id.notify_fl_content, new NofityFragment()).commit();
    }
}
