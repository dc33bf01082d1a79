/*
 * Covers the scene screens: the list opened from the drawer, a scene's detail with its replies and
 * pictures, the image browser's save dialog, and posting a reply and a new scene with two
 * pictures. The scene list and detail are driven through Robolectric ActivityControllers. A test
 * can then pause one screen while a child screen runs and resume it afterwards, the point at which
 * the list must show the new content. Pictures are made by pick as files of one repeated byte and
 * checked byte for byte after the upload.
 */
package com.studio.readpoetry.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.studio.readpoetry.JobTestBase;
import com.studio.readpoetry.R;
import com.studio.readpoetry.activity.ConditionActivity;
import com.studio.readpoetry.activity.ConditionReplyActivity;
import com.studio.readpoetry.activity.CondtionDetailActivity;
import com.studio.readpoetry.activity.ImageBrowserActivity;
import com.studio.readpoetry.activity.MainActivity;
import com.studio.readpoetry.activity.PublishPoemActivity;
import com.studio.readpoetry.bean.ConditionBean;
import com.studio.readpoetry.bean.ConditionReplyBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SceneJobsTest extends JobTestBase {
    /**
     * The text of the scene in row 2, whose detail the tests open.
     */
    private static final String SCENE1 = "登大雁塔，远望长安城，想起“春风得意马蹄疾，一日看尽长安花”。";

    @Test
    public void sceneListDetailWithRepliesAndSavingAPicture() {
        ActivityController<ConditionActivity> lc = openScenes();
        ListView lv = lc.get().findViewById(R.id.condition_lv);
        assertEquals(3, lv.getCount());
        CondtionDetailActivity detail = openDetail(lc.get(), lv, 2).get();
        assertEquals("南山客", text(detail, R.id.head_tv_nick));
        assertEquals(SCENE1, text(detail, R.id.head_tv_content));
        ListView replies = detail.findViewById(R.id.condition_tv_detail);
        // Replies load after the detail opens, so the list is polled until it holds exactly these
        // two.
        waitFor(() -> replies(replies).equals(List.of("好诗好景！", "下次一起去。")));

        GridView pics = detail.findViewById(R.id.head_gv_pic);
        assertEquals(2, pics.getCount());
        // Clicking the second picture must open the browser at index 1.
        pics.performItemClick(null, 1, 1);
        ImageBrowserActivity browser = open(ImageBrowserActivity.class, started(detail, ImageBrowserActivity.class));
        ViewPager vp = browser.findViewById(R.id.browser_vp);
        assertEquals(1, vp.getCurrentItem());
        // The browser is only ready to save once its page shows a decoded bitmap.
        waitFor(() -> vp.getChildCount() > 0 && ((ImageView) vp.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        vp.getChildAt(0).performLongClick();
        // A long press opens a dialog, and its save entry writes the picture out.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_browser_save).performClick();
        waitForToast("图片保存成功");
        // The saved picture must land as one non-empty .jpg in a ReadPoetry folder under the
        // public Pictures directory.
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "ReadPoetry").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }

    @Test
    public void aReplyAndAPublishedSceneWithPicturesAppearWhenTheirListsResume() throws IOException {
        ActivityController<ConditionActivity> lc = openScenes();
        ListView lv = lc.get().findViewById(R.id.condition_lv);
        ActivityController<CondtionDetailActivity> dc = openDetail(lc.get(), lv, 2);
        ListView replies = dc.get().findViewById(R.id.condition_tv_detail);
        waitFor(() -> replies(replies).size() == 2);
        dc.get().findViewById(R.id.condition_tv_try).performClick();
        // The detail is paused before the reply screen runs, so the resume below is what brings
        // the new reply in.
        dc.pause();
        ActivityController<ConditionReplyActivity> rc = Robolectric.buildActivity(ConditionReplyActivity.class,
                started(dc.get(), ConditionReplyActivity.class)).setup();
        ((EditText) rc.get().findViewById(R.id.reply_et)).setText("同去同去");
        tapComplete(rc.get());
        waitForToast("回复成功");
        // A successful reply finishes the reply screen.
        assertTrue(rc.get().isFinishing());
        rc.pause();
        // Resuming the detail reloads replies; the new one is appended after the two already
        // there.
        dc.resume();
        waitFor(() -> replies(replies).equals(List.of("好诗好景！", "下次一起去。", "同去同去")));

        // The complete action on the scene list opens the publish screen, which the list started.
        tapComplete(lc.get());
        lc.pause();
        ActivityController<PublishPoemActivity> pc = Robolectric.buildActivity(PublishPoemActivity.class,
                started(lc.get(), PublishPoemActivity.class)).setup();
        ((EditText) pc.get().findViewById(R.id.publish_et_content)).setText("断桥残雪，游人如织。");
        // Distinct seeds make the two files differ, so the order of the uploaded URLs can be
        // checked against the order of picking.
        byte[][] picked = {pick(pc.get(), "bridge.jpg", 1), pick(pc.get(), "snow.jpg", 2)};
        assertEquals(2, ((GridView) pc.get().findViewById(R.id.publish_gv_pic)).getCount());
        tapComplete(pc.get());
        waitForToast("发布成功");
        assertTrue(pc.get().isFinishing());
        pc.pause();
        lc.resume();
        // After resume the list goes from 3 to 4 rows, with the new scene first.
        waitFor(() -> lv.getCount() == 4);
        ConditionBean.ConditionItem first = (ConditionBean.ConditionItem) lv.getItemAtPosition(0);
        assertEquals("断桥残雪，游人如织。", first.content);
        assertEquals("清风", first.nick);
        assertEquals("浙江省杭州市西湖区", first.address);
        // The url field joins the picture addresses with "-"; two pictures give two parts.
        String[] urls = first.url.split("-");
        assertEquals(2, urls.length);
        for (int i = 0; i < 2; i++) {
            // Each uploaded picture is downloaded and must equal the bytes picked for it.
            try (InputStream in = new URL(urls[i]).openStream()) {
                assertArrayEquals(picked[i], in.readAllBytes());
            }
        }
        // Makes the shadow create row views so getChildAt(0) has a view to search.
        shadowOf(lv).populateItems();
        GridView row = lv.getChildAt(0).findViewById(R.id.item_gv_pic);
        assertEquals(2, row.getCount());
        row.performItemClick(null, 1, 1);
        Intent browse = started(lc.get(), ImageBrowserActivity.class);
        // The browser intent carries every URL of the scene plus the clicked index.
        assertEquals(Arrays.asList(urls), browse.getStringArrayListExtra("urls"));
        assertEquals(1, browse.getIntExtra("position", 0));
    }

    /** Adds a picture from the gallery, as a file of 256 bytes of the seed, and returns its bytes. */
    private static byte[] pick(Activity publish, String name, int seed) throws IOException {
        publish.findViewById(R.id.publish_bt_add).performClick();
        // The add button must start a gallery pick for result.
        ShadowActivity.IntentForResult gallery = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        byte[] bytes = new byte[256];
        Arrays.fill(bytes, (byte) seed);
        File file = new File(publish.getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        // Answers that pick as if the user chose the file, with its file Uri as the data.
        shadowOf(publish).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return bytes;
    }

    /**
     * Signs in, fires the drawer's scene item, and sets up the scene list through a controller so
     * callers can pause and resume it.
     */
    private static ActivityController<ConditionActivity> openScenes() {
        MainActivity main = signIn();
        ((NavigationView) main.findViewById(R.id.nv_main_navigation)).getMenu()
                .performIdentifierAction(R.id.nav_theme, 0);
        ActivityController<ConditionActivity> lc = Robolectric.buildActivity(ConditionActivity.class,
                started(main, ConditionActivity.class)).setup();
        ListView lv = lc.get().findViewById(R.id.condition_lv);
        waitFor(() -> lv.getAdapter() != null);
        return lc;
    }

    /**
     * Clicks a row and sets up the detail screen the list started; the controller is returned for
     * lifecycle control.
     */
    private static ActivityController<CondtionDetailActivity> openDetail(Activity list, ListView lv, int row) {
        lv.performItemClick(null, row, row);
        return Robolectric.buildActivity(CondtionDetailActivity.class,
                started(list, CondtionDetailActivity.class)).setup();
    }

    /**
     * Starts at the header count so the detail's header rows are skipped and only reply items are
     * read.
     */
    private static List<String> replies(ListView lv) {
        List<String> texts = new ArrayList<>();
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount(); i++) {
            texts.add(((ConditionReplyBean.ReplyItem) lv.getItemAtPosition(i)).content);
        }
        return texts;
    }
}
