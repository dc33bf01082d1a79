/*
 * Shows the free-writing poem layout inside the shared base activity and adds no behavior of its
 * own.
 */
package com.studio.readpoetry.activity;

import android.os.Bundle;

import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;

public class FreeWritePoem extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_poem);
	}
}
