/*
 * Drives the find-a-poem screen, reached from the navigation drawer after signing in. It opens a
 * poem's detail and an author's page from list rows, loads more rows, and narrows the list by
 * author chooser, area popup and sort popup. After each filter it waits for the list to change.
 */
package com.studio.readpoetry.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.studio.readpoetry.JobTestBase;
import com.studio.readpoetry.R;
import com.studio.readpoetry.activity.AuthorChooseActivity;
import com.studio.readpoetry.activity.AuthorDescActivity;
import com.studio.readpoetry.activity.FindActivity;
import com.studio.readpoetry.activity.MainActivity;
import com.studio.readpoetry.activity.PoetryDetailActivity;
import com.studio.readpoetry.bean.FindPoetryBean.ItemPoetry;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FindPoemJobsTest extends JobTestBase {

    /**
     * Returns the find screen only once its list holds exactly 10 rows, the first page; every test
     * here starts from that state.
     */
    private static FindActivity find() {
        MainActivity main = signIn();
        ((NavigationView) main.findViewById(R.id.nv_main_navigation)).getMenu()
                .performIdentifierAction(R.id.nav_find, 0);
        FindActivity find = open(FindActivity.class, started(main, FindActivity.class));
        ListView lv = find.findViewById(R.id.find_lv);
        waitFor(() -> lv.getAdapter() != null && lv.getCount() == 10);
        return find;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Reads the bound ItemPoetry from the adapter, so it works for rows that are not laid out as
     * child views.
     */
    private static String titleAt(ListView lv, int row) {
        return ((ItemPoetry) lv.getAdapter().getItem(row)).title;
    }

    /**
     * Clicks a filter header, then looks up the choice inside the most recently shown popup
     * window. The click must come first, because the popup only exists after it.
     */
    private static void pick(FindActivity find, int filter, int choice) {
        find.findViewById(filter).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(choice).performClick();
    }

    @Test
    public void findAPoemThenOpenItsDetailAndItsAuthor() {
        FindActivity find = find();
        ListView lv = find.findViewById(R.id.find_lv);
        // Without populateItems the list has no child views under Robolectric, and getChildAt
        // returns null.
        shadowOf(lv).populateItems();
        assertEquals("静夜思", text(lv.getChildAt(0).findViewById(R.id.item_find_title)));
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        PoetryDetailActivity detail = open(PoetryDetailActivity.class, started(find, PoetryDetailActivity.class));
        waitFor(() -> "静夜思".equals(text(detail.findViewById(R.id.poetry_tv_title))));
        assertEquals("床前明月光\n疑是地上霜\n举头望明月\n低头思故乡\n",
                text(detail.findViewById(R.id.poetry_tv_content)));

        // The click goes to the author label of row 2, not to the row, and opens that author's
        // page instead of the poem.
        View row = lv.getChildAt(2);
        assertEquals("作者:杜甫", text(row.findViewById(R.id.item_find_author)));
        row.findViewById(R.id.item_find_author).performClick();
        AuthorDescActivity desc = open(AuthorDescActivity.class, started(find, AuthorDescActivity.class));
        waitFor(() -> "杜甫".equals(text(desc.findViewById(R.id.author_tv_name))));
        assertEquals("唐代现实主义诗人，字子美，被誉为“诗圣”。",
                text(desc.findViewById(R.id.author_tv_desc)));
    }

    @Test
    public void loadMoreAppendsAndTheFiltersNarrowTheList() {
        FindActivity find = find();
        ListView lv = find.findViewById(R.id.find_lv);
        // Afterwards the list holds 11 rows: the 10 of the first page plus one appended row, at
        // index 10.
        nextPagesAfterFailures(lv);
        assertEquals(11, lv.getCount());
        assertEquals("静夜思", titleAt(lv, 0));
        assertEquals("登高", titleAt(lv, 10));

        find.findViewById(R.id.find_rl_author).performClick();
        Intent choose = started(find, AuthorChooseActivity.class);
        AuthorChooseActivity chooser = open(AuthorChooseActivity.class, choose);
        ListView authors = chooser.findViewById(R.id.author_lv);
        waitFor(() -> authors.getAdapter() != null);
        // The author adapter holds plain strings; index 2 is the author who is then picked.
        assertEquals("李白", authors.getAdapter().getItem(2));
        authors.performItemClick(null, 2, 2);
        // Picking an author finishes the chooser.
        assertTrue(chooser.isFinishing());
        // Robolectric does not carry a finished activity's result back by itself, so the chooser's
        // result code and intent are passed to find by hand.
        shadowOf(find).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        waitFor(() -> lv.getCount() == 2);
        assertEquals("早发白帝城", titleAt(lv, 1));

        pick(find, R.id.find_rl_allarea, R.id.popu_tv_foregin);
        waitFor(() -> "飞鸟集".equals(titleAt(lv, 0)));
        assertEquals("国外诗人", text(find.findViewById(R.id.find_tv_allarea)));
        // The sort popup uses the same popu_tv_foregin id as the area popup. Combined with the
        // area filter, the list shrinks to one row.
        pick(find, R.id.find_rl_sort, R.id.popu_tv_foregin);
        waitFor(() -> lv.getCount() == 1);
        assertEquals("十四行诗第十八首", titleAt(lv, 0));
        assertEquals("古代诗人", text(find.findViewById(R.id.find_tv_default)));
    }
}
