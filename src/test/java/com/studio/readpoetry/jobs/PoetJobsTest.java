/*
 * Runs the poet flows end to end: the list of followed poets opened from the navigation drawer, a
 * poet's home page opened from the rank list, and the follow toggle on that page. Each test signs
 * in through the base class, finds views by id, and polls with waitFor until asynchronous loads
 * fill an adapter or a label. Both openRainHome and openFollowing start from MainActivity. A test
 * can therefore change follow state on a poet home and then reopen the following list to see the
 * new server answer. The label "已关注" means followed and "未关注" means not followed.
 */
package com.studio.readpoetry.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.studio.readpoetry.JobTestBase;
import com.studio.readpoetry.R;
import com.studio.readpoetry.activity.AttationActivity;
import com.studio.readpoetry.activity.MainActivity;
import com.studio.readpoetry.activity.PoetHomeActivity;
import com.studio.readpoetry.bean.CollectBean;
import com.studio.readpoetry.bean.PoetRankBean;
import com.studio.readpoetry.fragment.MyHomeCondition;
import com.studio.readpoetry.fragment.MyHomePoetry;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PoetJobsTest extends JobTestBase {

    @Test
    public void followingListRowOpensThatPoetsHome() {
        MainActivity main = signIn();
        ListView lv = openFollowing(main);
        assertEquals(List.of("南山客"), nicks(lv));
        // Clicks by position with no row view. The following screen must then start
        // PoetHomeActivity with that poet's id as a string extra.
        lv.performItemClick(null, 0, 0);
        // The list view's context is the following screen that holds it, so it can stand in as the
        // activity that started the home page.
        Intent intent = started((AttationActivity) lv.getContext(), PoetHomeActivity.class);
        assertEquals("2", intent.getStringExtra("authorId"));
        PoetHomeActivity home = open(PoetHomeActivity.class, intent);
        // The follow state arrives asynchronously, so the label is polled rather than read once.
        waitFor(() -> "已关注".equals(followText(home)));
    }

    @Test
    public void poetHomeShowsFollowStateTheirPoemsAndTheirScenes() {
        PoetHomeActivity home = openRainHome(signIn());
        // The heart is checked by the drawable resource it was created from; attation_not belongs
        // to a poet who is not followed.
        assertEquals(R.drawable.attation_not, loveIcon(home));
        ((TabLayout) home.findViewById(R.id.home_tab)).getTabAt(1).select();
        // homeList throws an AssertionError when a tab's fragment is not among the activity's
        // fragments, so the second tab is selected before both lists are looked up.
        ListView poems = homeList(home, MyHomePoetry.class);
        ListView scenes = homeList(home, MyHomeCondition.class);
        // Each fragment fills its own list from a separate asynchronous load; both must have an
        // adapter before rows are read.
        waitFor(() -> poems.getAdapter() != null && scenes.getAdapter() != null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < poems.getCount(); i++) {
            titles.add(((CollectBean.CollectItem) poems.getItemAtPosition(i)).title);
        }
        assertEquals(List.of("早春", "观海", "故乡"), titles);
        assertEquals(1, scenes.getCount());
        // Scene rows hold plain strings, here the scene text cut short with a trailing ellipsis.
        assertEquals("平江路的石板路上，听了一下午的评弹，吴侬软语，如诗...", scenes.getItemAtPosition(0));
    }

    @Test
    public void followThenUnfollowFlipsTheStateAndTheFollowingList() {
        MainActivity main = signIn();
        PoetHomeActivity home = openRainHome(main);
        // The same view toggles both ways: the first click follows, the second unfollows.
        View toggle = home.findViewById(R.id.home_rl_attation);
        toggle.performClick();
        waitFor(() -> "已关注".equals(followText(home)));
        assertEquals(R.drawable.attation_yes, loveIcon(home));
        // openFollowing opens a fresh following screen each time, so the list reflects the state
        // after the toggle; the newly followed poet comes after the one already followed.
        assertEquals(List.of("南山客", "江南雨"), nicks(openFollowing(main)));
        toggle.performClick();
        waitFor(() -> "未关注".equals(followText(home)));
        assertEquals(R.drawable.attation_not, loveIcon(home));
        assertEquals(List.of("南山客"), nicks(openFollowing(main)));
    }

    /** From the poet rank tab; 江南雨 (userId 3, not followed by the signed-in 清风) ranks third. */
    private static PoetHomeActivity openRainHome(MainActivity main) {
        ListView rank = main.findViewById(R.id.poet_lv);
        waitFor(() -> rank.getAdapter() != null);
        // Checking the nick before clicking makes a changed ranking fail here, not later on the
        // wrong poet's page.
        assertEquals("江南雨", ((PoetRankBean.PoetItem) rank.getItemAtPosition(2)).nick);
        rank.performItemClick(null, 2, 2);
        PoetHomeActivity home = open(PoetHomeActivity.class, started(main, PoetHomeActivity.class));
        // Waiting for the initial "not followed" label keeps a toggle click from racing the first
        // load.
        waitFor(() -> "未关注".equals(followText(home)));
        return home;
    }

    /**
     * Fires the drawer's following item, opens the activity that MainActivity started, and returns
     * its list once an adapter is set.
     */
    private static ListView openFollowing(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.nv_main_navigation)).getMenu()
                .performIdentifierAction(R.id.nav_attation, 0);
        AttationActivity list = open(AttationActivity.class, started(main, AttationActivity.class));
        ListView lv = list.findViewById(R.id.attation_lv);
        waitFor(() -> lv.getAdapter() != null);
        return lv;
    }

    /**
     * Every row must be a PoetRankBean.PoetItem; any other row type fails with a
     * ClassCastException.
     */
    private static List<String> nicks(ListView lv) {
        List<String> nicks = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            nicks.add(((PoetRankBean.PoetItem) lv.getItemAtPosition(i)).nick);
        }
        return nicks;
    }

    /**
     * Returns the home_lv of the first fragment that is an instance of the given class; that
     * fragment's view must already exist.
     */
    private static ListView homeList(PoetHomeActivity home, Class<? extends Fragment> tab) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                return f.getView().findViewById(R.id.home_lv);
            }
        }
        throw new AssertionError(tab + " not shown");
    }

    private static String followText(PoetHomeActivity home) {
        return text(home, R.id.home_tv_attation);
    }

    /**
     * Reads back the resource id the current drawable was created from, through its Robolectric
     * shadow.
     */
    private static int loveIcon(PoetHomeActivity home) {
        return shadowOf(((ImageView) home.findViewById(R.id.home_iv_love)).getDrawable()).getCreatedFromResId();
    }
}
