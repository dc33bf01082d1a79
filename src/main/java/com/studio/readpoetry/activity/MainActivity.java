/*
 * Hosts the app's main screen: a toolbar, a side drawer whose header shows the stored user's
 * avatar and nickname, a three-page tab pager of poetry fragments, and a floating action menu.
 * onCreate must create the fragment and title lists before initView fills them, and initView must
 * find the header views before initData writes the avatar and nickname into them. onResume repeats
 * that user lookup so changes made elsewhere appear on return. Drawer, toolbar and button clicks
 * each start another activity, and the back key is intercepted so two releases within two seconds
 * exit the app.
 */
package com.studio.readpoetry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.studio.readpoetry.R;
import com.studio.readpoetry.adapter.Poet_tab_adapter;
import com.studio.readpoetry.database.UserDao;
import com.studio.readpoetry.fragment.DayBestFragment;
import com.studio.readpoetry.fragment.PoetRankFragment;
import com.studio.readpoetry.fragment.PoetryFragment;
import com.studio.readpoetry.service.CheckVersionService;
import com.studio.readpoetry.util.ExitApplication;
import com.studio.readpoetry.util.LoadImageUtil;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.ToastUtils;
import com.studio.readpoetry.view.floatbutton.FloatingActionButton;
import com.studio.readpoetry.view.floatbutton.FloatingActionsMenu;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

//主界面
public class MainActivity extends AppCompatActivity implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    private ViewPager mVp;
    private TabLayout mTab;
    private List<String> list_title;

    private List<Fragment> list_fragment;
    private DrawerLayout mDrawer;
    private NavigationView mNavigationView;
    private ActionBarDrawerToggle mDrawerToggle;

    private ImageView mIv_icon;
    private TextView mTv_nick;

    private FloatingActionButton fbWrite, fbMy;

    private Poet_tab_adapter mAdapter;

    private final int EXIT_HINT_INTERVAL = 2000;    //退出提示时间间隔
    private int backCount = 0;  //记录双击退出提示

    private ImageLoader mImageLoader;
    /**
     * Empty strings are the defaults, so with no stored user record no avatar is loaded and the
     * nickname falls back to the placeholder text.
     */
    private String url = "", nick = "", userId = "";

    private FloatingActionsMenu floatingActionsMenu;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this activity with the same ExitApplication singleton whose exitNow() the
        // double-back handler calls.
        ExitApplication.getInstance().addActivity(this);
        Context context = getApplicationContext();
        XGPushManager.registerPush(context);

        setContentView(R.layout.activity_main);

        // Both lists must exist before initView, which appends the three fragments and their
        // titles to them.
        list_fragment = new ArrayList<Fragment>();
        list_title = new ArrayList<>();

        mImageLoader = ImageLoader.getInstance();

        // initView runs first because initData writes into the header's avatar and nickname views
        // that initView looks up.
        initView();
        initData();

    }

    /**
     * Reads the saved user id and looks the user up through UserDao; when a record exists, its
     * picture URL is loaded into the avatar and its nickname is kept. The nickname is shown only
     * if it is non-empty and not the literal text "null"; otherwise the fallback name is shown,
     * which is also the result when no record is found. It then starts CheckVersionService with
     * the extra from=main.
     */
    private void initData() {
        userId = PreferenceUtils.getString(this, "userid");
        if (UserDao.getInstance(this).getUserInfo(userId) != null) {
            url = UserDao.getInstance(this).getUserInfo(userId).picUrl;
            LoadImageUtil.getHeadImg(url, mIv_icon, mImageLoader);
            nick = UserDao.getInstance(this).getUserInfo(userId).nick;
        }
        if (!TextUtils.isEmpty(nick) && !"null".equals(nick)) {
            mTv_nick.setText(nick);
        } else {
            mTv_nick.setText("佚名");
        }


        Intent checkVersionService = new Intent(this, CheckVersionService.class);
        checkVersionService.putExtra("from", "main");
        startService(checkVersionService);

    }


    /**
     * Looks up the views and wires the floating buttons, drawer header, toolbar menu and drawer
     * toggle, then builds the tab pager.
     */
    private void initView() {

        floatingActionsMenu = (FloatingActionsMenu) findViewById(R.id.multiple_actions);

        //咏诗
        fbWrite = (FloatingActionButton) findViewById(R.id.fb_new);
        fbWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, WritePoetryActivity.class));
                // Collapsing the menu after launching means it is already closed when the user
                // comes back to this screen.
                floatingActionsMenu.toggle();

            }
        });
        fbMy = (FloatingActionButton) findViewById(R.id.fb_person);
        fbMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, PersonalActivity.class));
                floatingActionsMenu.toggle();
            }
        });

        mNavigationView = (NavigationView) findViewById(R.id.nv_main_navigation);

        // The header is inflated on its own and added to the NavigationView, so its avatar and
        // nickname views are found through headerLayout rather than the activity layout.
        View headerLayout = LayoutInflater.from(this).inflate(R.layout.navigation_header, null);
        mNavigationView.addHeaderView(headerLayout);

        mIv_icon = (ImageView) headerLayout.findViewById(R.id.navigation_iv_icon);
        mTv_nick = (TextView) headerLayout.findViewById(R.id.navigation_tv_nick);
        // This is the only view registered with the activity's own onClick, so tapping the avatar
        // opens PersonalActivity.
        mIv_icon.setOnClickListener(this);

        //初始化Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setOnMenuItemClickListener(this);

        //设置 Toolbar
        toolbar.setNavigationIcon(R.drawable.navigation);
        toolbar.setTitle(R.string.app_name);
        toolbar.inflateMenu(R.menu.base_toolbar_menu);

        //初始化DrawerLayout及侧边栏
        mDrawer = (DrawerLayout) findViewById(R.id.dl_main_drawer);
        // Passing the toolbar lets the toggle open and close the drawer from the toolbar's
        // navigation button; both description strings are the app name.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, toolbar, R.string.app_name, R.string.app_name);
        //同步状态
        mDrawerToggle.syncState();
        // Registered as a drawer listener so the toggle's indicator follows the drawer as it
        // slides.
        mDrawer.addDrawerListener(mDrawerToggle);

        //初始化ViewPager
        mVp = (ViewPager) findViewById(R.id.viewpager);
        // With three pages, a limit of 3 keeps every page attached once created, instead of the
        // default of one page on each side.
        mVp.setOffscreenPageLimit(3);

        //初始化TabLayout
        mTab = (TabLayout) findViewById(R.id.tabs);

        // Page order comes from the order of the adds below: index 0 is PoetryFragment, 1
        // DayBestFragment, 2 PoetRankFragment, and list_title must list their titles at the same
        // indices because both lists go to the adapter together.
        DayBestFragment day = new DayBestFragment();
        PoetRankFragment poet = new PoetRankFragment();
        PoetryFragment poetry = new PoetryFragment();

        //初始化待添加Fragment及对应标题
        list_fragment.add(poetry);
        list_fragment.add(day);
        list_fragment.add(poet);

        list_title.add("诗集");
        list_title.add("今日最佳");
        list_title.add("诗人榜");

        //设置TabLayout的模式
        mTab.setTabMode(TabLayout.MODE_FIXED);
        mTab.addTab(mTab.newTab().setText(list_title.get(0)));
        mTab.addTab(mTab.newTab().setText(list_title.get(1)));
        mTab.addTab(mTab.newTab().setText(list_title.get(2)));

        //初始化ViewPagerAdapter
        mAdapter = new Poet_tab_adapter(getSupportFragmentManager(), list_fragment, list_title);
        //给ViewPager设置适配器
        mVp.setAdapter(mAdapter);

        //将TabLayout和ViewPager关联起来
        mTab.setupWithViewPager(mVp);

        // Called last, once the header and toolbar are set up, to attach the drawer's item
        // listener.
        setupDrawerContent(mNavigationView);
    }


    /**
     * 抽屉列表监听
     */
    private void setupDrawerContent(NavigationView navigationView) {

        //设置侧滑菜单的点击事件
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // Each known item starts its screen; any other id starts nothing but is
                        // still reported as handled.
                        switch (menuItem.getItemId()) {
                            case R.id.nav_find:
                                Intent findIntent = new Intent(MainActivity.this, FindActivity.class);
                                startActivity(findIntent);
                                break;
                            case R.id.nav_theme:
                                Intent conditionIntent = new Intent(MainActivity.this, ConditionActivity.class);
                                startActivity(conditionIntent);
                                break;
                            case R.id.nav_attation:
                                Intent attaIntent = new Intent(MainActivity.this, AttationActivity.class);
                                startActivity(attaIntent);
                                break;
                            case R.id.nav_save:
                                Intent collectIntent = new Intent(MainActivity.this, MyCollectActivity.class);
                                startActivity(collectIntent);
                                break;
                            case R.id.nav_set:
                                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                                startActivity(intent);
                                break;
                        }
                        //手动取消menu的选中状态
                        menuItem.setChecked(false);
                        // The item was unchecked just above, so no drawer entry stays highlighted
                        // when the user returns.
                        return true;
                    }
                });
    }

    /**
     * HomeAsUp按钮的监听
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();

        // Only the home id opens the drawer from the start edge; every other item is left to the
        // superclass.
        if (id == android.R.id.home) {
            //HomeAsUp按钮的id是android.R.id.home
            //打开DrawLayout
            mDrawer.openDrawer(Gravity.START);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();

        /**
         * 友盟统计
         */
        MobclickAgent.onResume(this);
        // Repeats the lookup from initData with the stored userId so avatar or nickname changes
        // show on return; unlike initData, nothing changes when no record is found, so the
        // previous text stays.
        if (UserDao.getInstance(this).getUserInfo(userId) != null) {
            url = UserDao.getInstance(this).getUserInfo(userId).picUrl;
            LoadImageUtil.getHeadImg(url, mIv_icon, mImageLoader);

            nick = UserDao.getInstance(this).getUserInfo(userId).nick;
            if (!TextUtils.isEmpty(nick) && !"null".equals(nick)) {
                mTv_nick.setText(nick);
            } else {
                mTv_nick.setText("佚名");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        /**
         * 友盟统计
         */
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Search and notification open their screens; any other id is still consumed by returning
        // true.
        switch (item.getItemId()) {
            case R.id.action_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.action_notification:
                startActivity(new Intent(this, NotifyActivity.class));
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, PersonalActivity.class);
        startActivity(intent);
    }

    Handler exitHintHandler = new Handler();
    /**
     * Runs EXIT_HINT_INTERVAL ms after the first back release and resets the count, which closes
     * the window for a second press.
     */
    Runnable exitHintRunnable = new Runnable() {
        @Override
        public void run() {
            backCount = 0;
        }
    };


    /**
     * Back-key releases never reach super, so this screen does not finish through the normal back
     * path. Press at 0 ms: count 1, toast shown, reset scheduled for 2000 ms; press at 1500 ms:
     * count 2, so it is reset and exitNow() is called; a press at 2500 ms instead finds the count
     * already reset, becomes 1 and shows the toast again. Key downs and all other keys go to the
     * superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            backCount++;
            if (backCount == 1) {
                ToastUtils.showToast("双击返回键退出软件", MainActivity.this);
                exitHintHandler.postDelayed(exitHintRunnable, EXIT_HINT_INTERVAL);
            } else {
                backCount = 0;
                ExitApplication.getInstance().exitNow();
            }
        } else {
            flag = super.dispatchKeyEvent(event);
        }

        return flag;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
