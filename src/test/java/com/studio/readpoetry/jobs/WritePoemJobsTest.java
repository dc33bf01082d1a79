/*
 * Robolectric job tests for writing a poem, run as a signed-in user through the real screens. A
 * poem is started from the main screen's new button, previewed in ReviewActivity, published, and
 * then checked at the head of the main poem list. Leaving the editor with back and choosing save
 * stores a draft in PoetryBoxDao. Opening that draft from the personal screen's box and saving
 * again updates it in place. Each screen is reached by taking the intent its parent started and
 * opening it, so the steps must run in this order.
 */
package com.studio.readpoetry.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.studio.readpoetry.JobTestBase;
import com.studio.readpoetry.R;
import com.studio.readpoetry.activity.MainActivity;
import com.studio.readpoetry.activity.PersonalActivity;
import com.studio.readpoetry.activity.PoetryBoxActivity;
import com.studio.readpoetry.activity.ReviewActivity;
import com.studio.readpoetry.activity.WritePoetryActivity;
import com.studio.readpoetry.bean.PoetryBoxBean;
import com.studio.readpoetry.bean.PoetryListBean.PoetryItem;
import com.studio.readpoetry.database.PoetryBoxDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class WritePoemJobsTest extends JobTestBase {

    /**
     * Clicks the floating new button, then opens the WritePoetryActivity that main started from
     * that click.
     */
    private static WritePoetryActivity write(MainActivity main) {
        main.findViewById(R.id.fb_new).performClick();
        return open(WritePoetryActivity.class, started(main, WritePoetryActivity.class));
    }

    /**
     * Sets both fields every time, so a later call fully replaces text left over from an earlier
     * one.
     */
    private static void type(WritePoetryActivity write, String title, String content) {
        ((EditText) write.findViewById(R.id.write_et_title)).setText(title);
        ((EditText) write.findViewById(R.id.write_et_content)).setText(content);
    }

    /**
     * Back press shows a dialog, and its save entry ends the editor. Finishing is checked right
     * after the click, before any toast is awaited.
     */
    private static void saveToBox(WritePoetryActivity write) {
        write.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_save).performClick();
        assertTrue(write.isFinishing());
    }

    @Test
    public void writePreviewAndPublishAPoemThatThenHeadsThePoemList() {
        MainActivity main = signIn();
        ListView poems = main.findViewById(R.id.poetry_lv);
        WritePoetryActivity write = write(main);
        type(write, "山居", "空山新雨后，天气晚来秋。");
        tapComplete(write);
        ReviewActivity review = open(ReviewActivity.class, started(write, ReviewActivity.class));
        assertEquals("山居", ((TextView) review.findViewById(R.id.review_tv_title)).getText().toString());
        assertEquals("空山新雨后，天气晚来秋。", ((TextView) review.findViewById(R.id.review_tv_content)).getText().toString());
        // The author line is the prefix plus the signed-in user's name, which signIn supplies as
        // 清风.
        assertEquals("作者 : 清风", ((TextView) review.findViewById(R.id.review_tv_author)).getText().toString());
        assertEquals("发布", review.getCompleteMenu().getTitle().toString());
        tapComplete(review);
        waitForToast("发布成功");
        assertTrue(review.isFinishing() && write.isFinishing());
        // Publishing reloads the list off the main thread, so the test waits until the adapter
        // exists and the new poem is row 0.
        waitFor(() -> poems.getAdapter() != null && "山居".equals(((PoetryItem) poems.getAdapter().getItem(0)).title));
        assertEquals("清风", ((PoetryItem) poems.getAdapter().getItem(0)).author);
    }

    @Test
    public void previewOpensWithNoStoredUser() {
        // Started directly with only the title and content extras and without signIn, so no user
        // is stored. The author line then shows just the prefix.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewActivity.class)
                .putExtra("title", "山居").putExtra("content", "空山新雨后");
        assertEquals("作者 : ", text(open(ReviewActivity.class, intent), R.id.review_tv_author));
    }

    @Test
    public void emptyTitleOrContentIsRefusedAndADraftIsUpdatedFromTheBox() {
        MainActivity main = signIn();
        WritePoetryActivity write = write(main);
        // A title of one space is refused as empty, which shows the title is judged after
        // trimming.
        type(write, " ", "明月松间照");
        tapComplete(write);
        waitForToast("诗歌标题不能为空");
        type(write, "山中", "");
        tapComplete(write);
        waitForToast("诗歌内容不能为空");
        // Neither refused attempt started the preview.
        assertNull(shadowOf(write).getNextStartedActivity());

        // Counts drafts beforehand so the final size check can prove that exactly one row was
        // added.
        int before = PoetryBoxDao.getInstance(main).getPoetryInfo().size();
        type(write, "山中", "明月松间照");
        saveToBox(write);
        waitForToast("已保存到草稿箱");

        main.findViewById(R.id.fb_person).performClick();
        PersonalActivity personal = open(PersonalActivity.class, started(main, PersonalActivity.class));
        personal.findViewById(R.id.personal_rl_box).performClick();
        PoetryBoxActivity box = open(PoetryBoxActivity.class, started(personal, PoetryBoxActivity.class));
        ListView rows = box.findViewById(R.id.box_lv);
        // Makes the ListView build its child rows so that getChildAt returns views.
        shadowOf(rows).populateItems();
        // The new draft is the last row. With 2 earlier drafts, for example, it sits at position
        // 2, which equals before.
        int last = rows.getCount() - 1;
        assertEquals("山中", ((TextView) rows.getChildAt(last).findViewById(R.id.item_tv_boxtitle)).getText().toString());
        rows.performItemClick(rows.getChildAt(last), last, last);
        write = open(WritePoetryActivity.class, started(box, WritePoetryActivity.class));
        assertEquals("明月松间照", ((EditText) write.findViewById(R.id.write_et_content)).getText().toString());
        type(write, "山中夜", "明月松间照，清泉石上流。");
        saveToBox(write);
        // The update toast, together with a size of before + 1, shows the draft was overwritten
        // rather than added again.
        waitForToast("已更新到草稿箱");

        List<PoetryBoxBean> drafts = PoetryBoxDao.getInstance(main).getPoetryInfo();
        assertEquals(before + 1, drafts.size());
        assertEquals("山中夜", drafts.get(before).title);
        assertEquals("明月松间照，清泉石上流。", drafts.get(before).content);
    }
}
