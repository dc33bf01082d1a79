/*
 * Covers search and notifications. Search opens from the toolbar and updates its results as the
 * box's text changes: poem titles on the first tab, people's nicks on the second, with one box
 * shared by both. A poem result opens its detail by poetryId, and a person opens their home by
 * authorId. The notification list opens from the toolbar too, and a notice's detail shows its full
 * text.
 */
package com.studio.readpoetry.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.studio.readpoetry.JobTestBase;
import com.studio.readpoetry.R;
import com.studio.readpoetry.activity.CollectDetailActivity;
import com.studio.readpoetry.activity.MainActivity;
import com.studio.readpoetry.activity.NotifyActivity;
import com.studio.readpoetry.activity.PoetHomeActivity;
import com.studio.readpoetry.activity.SearchActivity;
import com.studio.readpoetry.activity.SysNotifyActivity;
import com.studio.readpoetry.bean.NotifyBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SearchNotifyJobsTest extends JobTestBase {

    @Test
    public void searchPoemsAndPeopleAsYouTypeAndOpenResults() {
        MainActivity main = signIn();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        SearchActivity search = open(SearchActivity.class, started(main, SearchActivity.class));
        EditText box = search.findViewById(R.id.search_et);
        ListView poems = search.findViewById(R.id.search_lv_content);
        // Results are polled after each change of text, since the search runs asynchronously.
        box.setText("春");
        // Result items compare equal to plain strings, so each row holds a title.
        waitFor(() -> items(poems).equals(List.of("早春", "春夜")));
        box.setText("月");
        // Typing a new term replaces the earlier results rather than adding to them.
        waitFor(() -> items(poems).equals(List.of("故乡", "江畔", "春夜")));
        // The first result, 故乡, must open its detail with poetryId "10".
        poems.performItemClick(null, 0, 0);
        Intent poem = started(search, CollectDetailActivity.class);
        assertEquals("10", poem.getStringExtra("poetryId"));
        TextView title = open(CollectDetailActivity.class, poem).findViewById(R.id.read_tv_title);
        waitFor(() -> "故乡".equals(title.getText().toString()));

        ((TabLayout) search.findViewById(R.id.search_tabs)).getTabAt(1).select();
        ListView people = search.findViewById(R.id.search_lv_people);
        box.setText("南");
        waitFor(() -> items(people).equals(List.of("南山客", "江南雨")));
        box.setText("江南");
        // A longer term narrows the results from two nicks to one.
        waitFor(() -> items(people).equals(List.of("江南雨")));
        people.performItemClick(null, 0, 0);
        // Clicking 江南雨 starts that poet's home with authorId "3".
        assertEquals("3", started(search, PoetHomeActivity.class).getStringExtra("authorId"));
    }

    @Test
    public void notificationsListAndANoticesContent() {
        MainActivity main = signIn();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_notification, 0);
        NotifyActivity notify = open(NotifyActivity.class, started(main, NotifyActivity.class));
        ListView lv = notify.findViewById(R.id.notify_lv);
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(2, lv.getCount());
        assertEquals("新版本发布", ((NotifyBean.SysNotify) lv.getItemAtPosition(0)).title);
        lv.performItemClick(null, 0, 0);
        SysNotifyActivity detail = open(SysNotifyActivity.class, started(notify, SysNotifyActivity.class));
        // The detail shows every line of the notice, each ending in a newline.
        assertEquals("读诗2.0已发布\n情景支持发布图片\n欢迎在设置中检查更新\n",
                text(detail, R.id.sys_tv_notify));
    }

    /**
     * Collects raw row items so they can be compared with a list of strings.
     */
    private static List<Object> items(ListView lv) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            items.add(lv.getItemAtPosition(i));
        }
        return items;
    }
}
