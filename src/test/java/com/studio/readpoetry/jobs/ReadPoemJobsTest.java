/*
 * Covers reading a poem and liking, collecting and sharing it, and checks that the lists on the
 * main screen reload after a like or collect. loaded waits until a list has at least one row. read
 * clicks a row of the poem list and opens the reading screen that the click started. Counts are
 * checked on the button labels ("赞(n)" for likes, "收藏(n)" for collects) and on the list items'
 * good and save fields.
 */
package com.studio.readpoetry.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;

import android.widget.ListView;

import com.studio.readpoetry.JobTestBase;
import com.studio.readpoetry.R;
import com.studio.readpoetry.activity.MainActivity;
import com.studio.readpoetry.activity.ReadPoetryActivity;
import com.studio.readpoetry.bean.PoetryListBean.PoetryItem;

import org.junit.Test;

public class ReadPoemJobsTest extends JobTestBase {

    private static ListView loaded(MainActivity main, int id) {
        ListView lv = main.findViewById(id);
        // An adapter can be set before data arrives, so a non-empty count is also required.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return lv;
    }

    private static ReadPoetryActivity read(MainActivity main, int row) {
        ListView lv = loaded(main, R.id.poetry_lv);
        lv.performItemClick(null, row, row);
        return open(ReadPoetryActivity.class, started(main, ReadPoetryActivity.class));
    }

    private static PoetryItem item(ListView lv, int row) {
        return (PoetryItem) lv.getAdapter().getItem(row);
    }

    private static String titleAt(ListView lv, int row) {
        return item(lv, row).title;
    }

    @Test
    public void readLikeCollectAndShareAPoemFromTheList() {
        ReadPoetryActivity read = read(signIn(), 0);
        assertEquals("早春", text(read, R.id.read_tv_title));
        assertEquals("江南雨", text(read, R.id.read_tv_author));
        assertEquals("赞(2)", text(read, R.id.read_tv_good));
        read.findViewById(R.id.read_tv_good).performClick();
        waitForToast("点赞成功");
        // The like count goes from 2 to 3 right after the success toast, with no reopen.
        assertEquals("赞(3)", text(read, R.id.read_tv_good));
        read.findViewById(R.id.read_tv_save).performClick();
        waitForToast("收藏成功");
        assertEquals("收藏(1)", text(read, R.id.read_tv_save));
        read.findViewById(R.id.read_tv_share).performClick();
        waitForToast("WEIXIN 分享成功啦");
    }

    @Test
    public void likeAndCollectReloadTheListsAndASecondCollectIsRefused() {
        MainActivity main = signIn();
        ListView best = loaded(main, R.id.day_lv);
        ListView poems = loaded(main, R.id.poetry_lv);
        assertEquals("秋思", titleAt(best, 2));
        assertEquals("观海", titleAt(best, 3));
        // Selecting row 9 and idling the looper lays the list out at its end. The scroll-idle
        // callback is then fired by hand through the shadow so the next page loads, taking the
        // list from 10 to 12 rows.
        poems.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(poems).getOnScrollListener().onScrollStateChanged(poems, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> poems.getCount() == 12);
        ReadPoetryActivity read = read(main, 1);
        read.findViewById(R.id.read_tv_good).performClick();
        waitForToast("点赞成功");
        // 观海 now has 6 likes and 1 collect, as many as 秋思, and is newer
        waitFor(() -> "观海".equals(titleAt(best, 2)) && "6".equals(item(poems, 1).good));
        // The like reloads the poem list from its first page, so the extra rows loaded by
        // scrolling are gone again.
        assertEquals(10, poems.getCount());
        read.findViewById(R.id.read_tv_save).performClick();
        waitForToast("收藏成功");
        waitFor(() -> "2".equals(item(poems, 1).save));
        // Reopening the poem reads fresh counts: 6 likes and 2 collects.
        read = read(main, 1);
        assertEquals("赞(6)", text(read, R.id.read_tv_good));
        assertEquals("收藏(2)", text(read, R.id.read_tv_save));
        // A second collect of the same poem is refused with a toast, and the count stays at 2.
        read.findViewById(R.id.read_tv_save).performClick();
        waitForToast("您已经收藏过该诗歌");
        assertEquals("收藏(2)", text(read, R.id.read_tv_save));
    }
}
