/*
 * Shared base for the app's screens. onCreate registers the activity with the exit tracker.
 * setContentView wraps every layout in a frame with a toolbar, whose navigation button acts as
 * Back and whose complete item starts hidden. The title and menu helpers only work after
 * setContentView, because they use the toolbar it finds. Resume and pause are reported to an
 * analytics agent.
 */
package com.studio.readpoetry.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.studio.readpoetry.R;
import com.studio.readpoetry.util.ExitApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity的基类：界面布局放在标题栏下方，标题栏左侧返回，右侧“完成”按钮默认隐藏
 */
public class BaseActivity extends AppCompatActivity {

    protected Toolbar mTool;
    private MenuItem mCompleteMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        ViewGroup root = (ViewGroup) getLayoutInflater().inflate(R.layout.view_base_activity, null);
        // Attaching to root with true puts the screen's views inside the wrapper, below the
        // toolbar, so ids from both layouts are found through the activity.
        getLayoutInflater().inflate(layoutResID, root, true);
        super.setContentView(root);
        mTool = (Toolbar) root.findViewById(R.id.view_base_toolbar);
        mTool.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTool.inflateMenu(R.menu.view_complete_menu);
        mCompleteMenu = mTool.getMenu().findItem(R.id.action_complete);
        mCompleteMenu.setVisible(false);
    }

    public void setToolTitle(String title) {
        mTool.setTitle(title);
    }

    public void setCompleteMenuVisible(boolean visible) {
        mCompleteMenu.setVisible(visible);
    }

    public MenuItem getCompleteMenu() {
        return mCompleteMenu;
    }

    /**
     * Unchecked cast: the target type at the call site decides T, so a wrong type fails there with
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
