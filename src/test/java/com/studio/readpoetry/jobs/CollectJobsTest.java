/*
 * Signs in, opens the collections screen from the navigation drawer and checks that it lists one
 * saved poem. It then opens that poem's detail screen, checks each field after loading, and taps
 * share to expect a success toast.
 */
package com.studio.readpoetry.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.ListView;
import android.widget.TextView;

import com.studio.readpoetry.JobTestBase;
import com.studio.readpoetry.R;
import com.studio.readpoetry.activity.CollectDetailActivity;
import com.studio.readpoetry.activity.MainActivity;
import com.studio.readpoetry.activity.MyCollectActivity;
import com.studio.readpoetry.bean.CollectBean;

import org.junit.Test;

public class CollectJobsTest extends JobTestBase {

    @Test
    public void collectionListDetailAndShare() {
        MainActivity main = signIn();
        ((NavigationView) main.findViewById(R.id.nv_main_navigation)).getMenu()
                .performIdentifierAction(R.id.nav_save, 0);
        // The drawer action makes MainActivity start MyCollectActivity; that intent is taken from
        // main and used to build the screen.
        MyCollectActivity collects = open(MyCollectActivity.class, started(main, MyCollectActivity.class));
        ListView lv = collects.findViewById(R.id.collect_lv);
        // The adapter is only set once the list has loaded, so the count is read after waiting.
        waitFor(() -> lv.getAdapter() != null);
        assertEquals(1, lv.getCount());
        assertEquals("登楼", ((CollectBean.CollectItem) lv.getItemAtPosition(0)).title);
        // A null view and id 0 still reach the list's item-click listener for position 0.
        lv.performItemClick(null, 0, 0);
        Intent intent = started(collects, CollectDetailActivity.class);
        // The poem id travels as the string "6", not as a number.
        assertEquals("6", intent.getStringExtra("poetryId"));
        CollectDetailActivity detail = open(CollectDetailActivity.class, intent);
        TextView title = detail.findViewById(R.id.read_tv_title);
        // The title is filled in after the detail loads; waiting on it first ensures content,
        // author and address are already set.
        waitFor(() -> "登楼".equals(title.getText().toString()));
        assertEquals("独上高楼望，长河落日圆。归鸿何处去，云外是家园。",
                text(detail, R.id.read_tv_content));
        assertEquals("南山客", text(detail, R.id.read_tv_author));
        assertEquals("陕西省西安市雁塔区", text(detail, R.id.read_tv_address));
        detail.findViewById(R.id.read_tv_share).performClick();
        waitForToast("WEIXIN 分享成功啦");
    }
}
