/*
 * Shows the about screen: sets the toolbar title and fills the version text view with the version
 * name that PackageUtils reports for this context.
 */
package com.studio.readpoetry.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.util.PackageUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setToolTitle("关于我们");
        TextView mTv_version = $(R.id.about_tv_version);
        // The version name gets a prefix, so a version name of 1.2 reads as 版本 1.2.
        mTv_version.setText("版本 " + PackageUtils.getVersionName(this));
    }
}
