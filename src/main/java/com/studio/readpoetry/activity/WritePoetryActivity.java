/*
 * Lets the user write a poem title and body, either as a new draft or as an edit of a saved one
 * whose title, content and "_id" arrive as intent extras. The complete menu item validates both
 * fields and opens ReviewActivity with the trimmed text. Back and the toolbar arrow close at once
 * when both fields are blank; otherwise a dialog offers continue, save to the draft box, or
 * discard. Saving inserts a new draft or updates the existing one by id.
 */
package com.studio.readpoetry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.database.PoetryBoxDao;
import com.studio.readpoetry.util.Logger;
import com.studio.readpoetry.util.ToastUtils;
import com.studio.readpoetry.view.CustomDialog;

public class WritePoetryActivity extends BaseActivity implements
        MenuItem.OnMenuItemClickListener {

    private static final String TAG = WritePoetryActivity.class.getSimpleName();
    private EditText mEt_title;
    private EditText mEt_content;
    /**
     * These hold the values the screen was opened with; both empty means a new draft, otherwise
     * the draft identified by id is being edited.
     */
    private String title = "", content = "";
    private int id;
    /**
     * Static reference set in onCreate, so it always points to the most recently created instance.
     */
    public static WritePoetryActivity activity;
    private CustomDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_poetry);
        dialog = new CustomDialog(this, 1);
        activity = this;
        // 设置标题名字
        setToolTitle(getResources().getString(R.string.write_poetry));
        // 显示完成按钮
        getCompleteMenu().setVisible(true);
        getCompleteMenu().setOnMenuItemClickListener(this);
        // The toolbar arrow follows the same rule as onBackPressed: close only when both trimmed
        // fields are empty.
        mTool.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These locals shadow the fields of the same names and read the current text, not
                // the values the screen was opened with.
                String title = mEt_title.getText().toString().trim();
                String content = mEt_content.getText().toString().trim();
                Logger.d(TAG, mEt_title.getText().toString());
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                    WritePoetryActivity.this.finish();
                } else {
                    toastDialig();
                }
            }
        });
        initView();
    }

    private void initView() {

        // Extras are optional; without them title and content stay "" and id stays 0.
        if (getIntent() != null && getIntent().getExtras() != null) {

            title = getIntent().getExtras().getString("title");
            content = getIntent().getExtras().getString("content");
            id = getIntent().getExtras().getInt("_id");
        }
        mEt_title = (EditText) findViewById(R.id.write_et_title);
        mEt_content = (EditText) findViewById(R.id.write_et_content);

        // TextUtils.isEmpty accepts null, so a missing extra simply leaves the field blank.
        if (!TextUtils.isEmpty(title)) {
            mEt_title.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            mEt_content.setText(content);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String title_local = mEt_title.getText().toString().trim();
        String content_local = mEt_content.getText().toString().trim();

        // The title is checked first, so when both are empty only the title message appears.
        if (TextUtils.isEmpty(title_local)) {
            ToastUtils.showToast("诗歌标题不能为空", this);
        } else if (TextUtils.isEmpty(content_local)) {
            ToastUtils.showToast("诗歌内容不能为空", this);
        } else {

            // 实现与指定的Activity的跳转
            Intent intent = new Intent(this, ReviewActivity.class);
            intent.putExtra("title", title_local);
            intent.putExtra("content", content_local);
            // The activity stays open under ReviewActivity, which keeps the text available if the
            // user comes back.
            startActivity(intent);
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(mEt_title.getText().toString().trim()) && TextUtils.isEmpty(mEt_content.getText().toString().trim())) {
            this.finish();
        } else {
            toastDialig();
        }
    }

    public void toastDialig() {
        dialog.show();
        // Outside touches can't dismiss the dialog, so the user must choose continue, save or
        // close.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnContinueListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.setOnSaveListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This choice uses the fields from the launching intent, not the edited text; for
                // example, a screen opened for draft id 7 issues two updates on row 7, while a
                // fresh screen inserts a new row.
                if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
                    PoetryBoxDao.getInstance(WritePoetryActivity.this).savePoetryInfo(mEt_title.getText().toString().trim(), mEt_content.getText().toString().trim());
                    ToastUtils.showToast("已保存到草稿箱", WritePoetryActivity.this);

                } else {
                    // Title and content are written as two separate column updates on the same
                    // row.
                    PoetryBoxDao.getInstance(WritePoetryActivity.this).update("title", mEt_title.getText().toString().trim(), id);

                    PoetryBoxDao.getInstance(WritePoetryActivity.this).update("content", mEt_content.getText().toString().trim(), id);
                    ToastUtils.showToast("已更新到草稿箱", WritePoetryActivity.this);
                }
                WritePoetryActivity.this.finish();
            }
        });
        dialog.setOnCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Closing discards the unsaved edits without writing anything to the draft box.
                WritePoetryActivity.this.finish();
            }
        });
    }
}
