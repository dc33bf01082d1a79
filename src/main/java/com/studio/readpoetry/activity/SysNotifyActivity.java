/*
 * Shows a system notification's text taken from the "content" extra, with each "。" and ":" turned
 * into a line break so every sentence and label starts on its own line.
 */
package com.studio.readpoetry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;

/**
 * 系统通知详情
 */
public class SysNotifyActivity extends BaseActivity {
    private TextView mTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_notify);
        mTv=$(R.id.sys_tv_notify);
        setToolTitle(getResources().getString(R.string.sys_notify));
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras must hold a "content" string; a null bundle or a missing key throws when the
        // text is read or replaced.
        String content = bundle.getString("content");
        content=content.replace("。","\n");
        content=content.replace(":","\n");
        mTv.setText(content);
    }
}
