/*
 * Drives the main screen after signing in. It checks the version service it starts, the screens
 * opened by the drawer, toolbar and floating buttons, and the nick fallback with no stored user.
 * It covers the double-back exit, paging and pull-to-refresh of the poem list, the daily-best tab
 * and the poet-rank tab. Lists load asynchronously, so every count is read after waitFor.
 */
package com.studio.readpoetry.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.studio.readpoetry.JobTestBase;
import com.studio.readpoetry.R;
import com.studio.readpoetry.activity.AttationActivity;
import com.studio.readpoetry.activity.ConditionActivity;
import com.studio.readpoetry.activity.FindActivity;
import com.studio.readpoetry.activity.LoginActivity;
import com.studio.readpoetry.activity.MainActivity;
import com.studio.readpoetry.activity.MyCollectActivity;
import com.studio.readpoetry.activity.NotifyActivity;
import com.studio.readpoetry.activity.PersonalActivity;
import com.studio.readpoetry.activity.PoetHomeActivity;
import com.studio.readpoetry.activity.SearchActivity;
import com.studio.readpoetry.activity.SettingActivity;
import com.studio.readpoetry.activity.UpgradeNotifyActivity;
import com.studio.readpoetry.activity.WritePoetryActivity;
import com.studio.readpoetry.bean.PoetryListBean;
import com.studio.readpoetry.service.CheckVersionService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;

public class MainScreenJobsTest extends JobTestBase {

    private static String title(ListView lv, int row) {
        return ((PoetryListBean.PoetryItem) lv.getAdapter().getItem(row)).title;
    }

    /**
     * Runs every task already posted to the main looper, so pending list or layout work has
     * happened before the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mainScreenChecksVersionAndOpensItsScreens() {
        MainActivity main = signIn();
        // The service Intent that MainActivity started carries from="main".
        Intent check = shadowOf(main).getNextStartedService();
        assertEquals("main", check.getStringExtra("from"));
        // Robolectric does not run started services on its own, so the service is built from that
        // intent and onStartCommand is called with flags 0 and startId 1.
        CheckVersionService service = Robolectric.buildService(CheckVersionService.class, check)
                .create().startCommand(0, 1).get();
        // The service starts the upgrade screen only after its check completes, so the test waits;
        // the offered versionCode arrives as the string "2".
        waitFor(() -> shadowOf(service).peekNextStartedActivity() != null);
        Intent upgrade = shadowOf(service).getNextStartedActivity();
        assertEquals(UpgradeNotifyActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("2", upgrade.getStringExtra("versionCode"));

        ImageView head = main.findViewById(R.id.navigation_iv_icon);
        // The head image counts as loaded once the image loader has set a rounded drawable in
        // place of the placeholder.
        waitFor(() -> head.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
        assertEquals("清风", text(main, R.id.navigation_tv_nick));
        head.performClick();
        started(main, PersonalActivity.class);

        NavigationView nav = main.findViewById(R.id.nv_main_navigation);
        // entries[i] must open screens[i], so both arrays need the same length and order.
        int[] entries = {R.id.nav_find, R.id.nav_theme, R.id.nav_attation, R.id.nav_save, R.id.nav_set};
        Class<?>[] screens = {FindActivity.class, ConditionActivity.class, AttationActivity.class,
                MyCollectActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            nav.getMenu().performIdentifierAction(entries[i], 0);
            // Each menu action is checked by the activity class that main started next.
            started(main, screens[i].asSubclass(Activity.class));
        }
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        started(main, SearchActivity.class);
        toolbar.getMenu().performIdentifierAction(R.id.action_notification, 0);
        started(main, NotifyActivity.class);
        main.findViewById(R.id.fb_new).performClick();
        started(main, WritePoetryActivity.class);
        main.findViewById(R.id.fb_person).performClick();
        started(main, PersonalActivity.class);
    }

    @Test
    public void mainScreenOpensWithNoStoredUser() {
        // With no signed-in user the drawer nick falls back to a fixed placeholder name.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("佚名", text(main, R.id.navigation_tv_nick));
    }

    @Test
    public void doubleBackFinishesEveryHeldActivity() {
        // Logging in through the form keeps LoginActivity alive behind main, so the second back
        // press can be seen to finish both.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeLogin(login, "poet@example.com", "123456");
        MainActivity main = open(MainActivity.class, started(login, MainActivity.class));
        // Only ACTION_UP is dispatched, and a single back press shows the toast without finishing.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        waitForToast("双击返回键退出软件");
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void poemListLoadsMoreAndRefreshes() throws Exception {
        MainActivity main = signIn();
        ListView lv = main.findViewById(R.id.poetry_lv);
        waitFor(() -> lv.getCount() == 10);
        assertEquals("早春", title(lv, 0));
        // After loading more, the list holds 12 rows: rows 0 to 9 from the first page and rows 10
        // and 11 from the next.
        nextPagesAfterFailures(lv);
        assertEquals(12, lv.getCount());
        assertEquals("晨起", title(lv, 10));
        assertEquals("春夜", title(lv, 11));

        // The list is scrolled to the top, and layout is settled by idle, because the refresh
        // layout only takes a pull when its list cannot scroll further up.
        lv.setSelection(0);
        idle();
        ViewGroup refresh = main.findViewById(R.id.swiperefresh);
        long down = SystemClock.uptimeMillis();
        // One gesture at 20 ms steps: DOWN at y=10, MOVEs through 60, 200, 400 and 600, then UP at
        // y=600, a pull of 590 px.
        float[] ys = {10, 60, 200, 400, 600, 600};
        for (int i = 0; i < ys.length; i++) {
            // Index 0 is DOWN, the last index (5) is UP, and indices 1 to 4 are MOVE; for example,
            // i=3 gives MOVE at y=400, 60 ms after down.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            refresh.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, 100, ys[i], 0));
        }
        // Robolectric plays the spinner's animation but not the view's end callback that a drawn frame gives
        View spinner = refresh.getChildAt(refresh.getChildAt(0) == lv ? 1 : 0);
        // onAnimationEnd is not public, hence the reflection and setAccessible.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(spinner);
        // The refresh reloads only the first page, so the count drops from 12 back to 10 with the
        // same first title.
        waitFor(() -> lv.getCount() == 10);
        assertEquals("早春", title(lv, 0));
    }

    @Test
    public void todaysBestTabListsTheMostLikedPoems() {
        MainActivity main = signIn();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        ListView lv = main.findViewById(R.id.day_lv);
        waitFor(() -> lv.getCount() == 10);
        nextPagesAfterFailures(lv);
        assertEquals(12, lv.getCount());
        // getView with a null convertView builds row 0 from the adapter directly, with no need to
        // lay out the list.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("春夜", ((TextView) row.findViewById(R.id.item_find_title)).getText().toString());
        // The author label is built as the prefix "作者:" followed by the nick.
        assertEquals("作者:清风", ((TextView) row.findViewById(R.id.item_find_author)).getText().toString());
        assertEquals("登楼", title(lv, 1));
    }

    @Test
    public void poetRankTabOpensThePoetsHome() {
        MainActivity main = signIn();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        ListView lv = main.findViewById(R.id.poet_lv);
        waitFor(() -> lv.getCount() == 3);
        nextPagesAfterFailures(lv);
        // Loading more adds nothing here, so the count stays at 3.
        assertEquals(3, lv.getCount());
        idle();
        // The list is idled and populated first so that getChildAt(1) returns a laid-out row.
        shadowOf(lv).populateItems();
        View row = lv.getChildAt(1);
        assertEquals("南山客", ((TextView) row.findViewById(R.id.item_tv_name)).getText().toString());
        assertEquals("诗歌数:4", ((TextView) row.findViewById(R.id.item_tv_count)).getText().toString());
        lv.performItemClick(row, 1, 1);
        Intent home = started(main, PoetHomeActivity.class);
        // Row 1 opens the poet's home with authorId "2", a string.
        assertEquals("2", home.getStringExtra("authorId"));
        TextView follow = open(PoetHomeActivity.class, home).findViewById(R.id.home_tv_attation);
        // The follow label changes only after the home screen loads, so the test waits for it.
        waitFor(() -> "已关注".equals(follow.getText().toString()));
    }
}
