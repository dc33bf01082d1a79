/*
 * Drives the personal screen opened from the main screen. A camera photo becomes the head image:
 * it is uploaded, stored in UserDao, cached by the image loader and passed on to the poet home.
 * The nick and description are edited through UpdateActivity. The area is set either from a mocked
 * location or by picking province, city and county from lists. The my-poems and poetry-box rows
 * open their screens. Tests that reuse the controller pause and resume it to make the screen show
 * stored values again.
 */
package com.studio.readpoetry.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.studio.readpoetry.JobTestBase;
import com.studio.readpoetry.R;
import com.studio.readpoetry.activity.AreaListActivity;
import com.studio.readpoetry.activity.AreaSelectActivity;
import com.studio.readpoetry.activity.CountrySelectActivity;
import com.studio.readpoetry.activity.HeadIconActivity;
import com.studio.readpoetry.activity.MainActivity;
import com.studio.readpoetry.activity.PersonalActivity;
import com.studio.readpoetry.activity.PoetHomeActivity;
import com.studio.readpoetry.activity.PoetryBoxActivity;
import com.studio.readpoetry.activity.UpdateActivity;
import com.studio.readpoetry.database.PoetryBoxDao;
import com.studio.readpoetry.database.UserDao;
import com.studio.readpoetry.view.PhotoChooseDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PersonalJobsTest extends JobTestBase {

    /** The address the device's geocoder gives for any place (Robolectric's own keeps answers per instance). */
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "四川省成都市武侯区");
            address.setAdminArea("四川省");
            address.setLocality("成都市");
            address.setSubLocality("武侯区");
            return Collections.singletonList(address);
        }
    }

    /**
     * Returns the controller, not the activity, so callers can pause and resume it to reload, or
     * destroy it.
     */
    private static ActivityController<PersonalActivity> personal(MainActivity main) {
        main.findViewById(R.id.fb_person).performClick();
        return Robolectric.buildActivity(PersonalActivity.class, started(main, PersonalActivity.class)).setup();
    }

    /**
     * Matches any memory-cache key made of the URL, an underscore and a suffix, so an entry for
     * that URL counts whatever its suffix.
     */
    private static boolean cached(String url) {
        return ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(url + "_"));
    }

    @Test
    public void headImageFromTheCameraIsUploadedStoredAndShown() {
        MainActivity main = signIn();
        ((NavigationView) main.findViewById(R.id.nv_main_navigation)).getHeaderView(0)
                .findViewById(R.id.navigation_iv_icon).performClick();
        // The header icon also opens PersonalActivity; that start is consumed here, and personal()
        // then opens it again through the floating button.
        started(main, PersonalActivity.class);
        ActivityController<PersonalActivity> personal = personal(main);
        personal.get().findViewById(R.id.personal_rl_icon).performClick();
        HeadIconActivity head = open(HeadIconActivity.class, started(personal.get(), HeadIconActivity.class));
        head.findViewById(R.id.head_bt_change).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose instanceof PhotoChooseDialog && choose.isShowing());
        choose.findViewById(R.id.count_ll_photoBtn).performClick();
        // Choosing the photo button dismisses the dialog before the camera is requested.
        assertFalse(choose.isShowing());
        ShadowActivity.IntentForResult camera = shadowOf(head).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is asked for with request code 1 and ACTION_IMAGE_CAPTURE.
        assertEquals(1, camera.requestCode);
        Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // A 16x16 bitmap in the "data" extra stands for the camera's result and is delivered as
        // RESULT_OK to onActivityResult.
        shadowOf(head).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitForToast("修改成功");
        String picUrl = UserDao.getInstance(head).getUserInfo("1").picUrl;
        // The stored URL lies under the stub server's head-image path.
        assertTrue(picUrl.startsWith(server.url() + "/protery/images/head1v"));
        waitFor(() -> cached(picUrl));
        // Clearing the memory cache and then resuming shows that the personal screen loads the
        // head again from the stored URL.
        ImageLoader.getInstance().clearMemoryCache();
        personal.pause().resume();
        waitFor(() -> cached(picUrl));
        personal.get().findViewById(R.id.personal_rl_poetry).performClick();
        // The same head URL is handed to the poet home as the picUrl extra.
        assertEquals(picUrl, started(personal.get(), PoetHomeActivity.class).getStringExtra("picUrl"));
    }

    /**
     * Edits one profile field. It idles first so pending work has run, checks the personal_type
     * extra for the row, types into the EditText that is the first child of personal_et, and taps
     * complete. It returns once UpdateActivity finishes and the latest dialog is closed.
     */
    private static void edit(PersonalActivity personal, int row, String type, String value) {
        shadowOf(Looper.getMainLooper()).idle();
        personal.findViewById(row).performClick();
        Intent intent = started(personal, UpdateActivity.class);
        assertEquals(type, intent.getStringExtra("personal_type"));
        UpdateActivity update = open(UpdateActivity.class, intent);
        ((EditText) ((ViewGroup) update.findViewById(R.id.personal_et)).getChildAt(0)).setText(value);
        tapComplete(update);
        waitFor(update::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void nickAndDescriptionAreEditedAndShownBack() {
        ActivityController<PersonalActivity> personal = personal(signIn());
        edit(personal.get(), R.id.personal_rl_name, "pen_name", "明月客");
        edit(personal.get(), R.id.personal_rl_desc, "desc", "举杯邀明月");
        // Pausing and resuming makes the screen reread the stored user, so the tips show the
        // edited values.
        personal.pause().resume();
        assertEquals("明月客", text(personal.get(), R.id.person_tv_nickTip));
        assertEquals("举杯邀明月", text(personal.get(), R.id.person_tv_descTip));
        assertEquals("明月客", UserDao.getInstance(personal.get()).getUserInfo("1").nick);
        personal.pause().stop().destroy();
    }

    private static AreaSelectActivity areaSelect(ActivityController<PersonalActivity> personal) {
        personal.get().findViewById(R.id.personal_rl_area).performClick();
        return open(AreaSelectActivity.class, started(personal.get(), AreaSelectActivity.class));
    }

    /**
     * Checks the address stored in UserDao, then the address shown after a resume. It destroys the
     * controller, so it must be the test's last use of it.
     */
    private static void assertArea(ActivityController<PersonalActivity> personal, String area) {
        assertEquals(area, UserDao.getInstance(personal.get()).getUserInfo("1").address);
        personal.pause().resume();
        assertEquals(area, text(personal.get(), R.id.person_tv_areaTip));
        personal.pause().stop().destroy();
    }

    @Test
    @Config(shadows = FixedGeocoder.class)
    public void areaByLocationIsStoredAndShown() {
        ActivityController<PersonalActivity> personal = personal(signIn());
        AreaSelectActivity select = areaSelect(personal);
        // No location is known yet, so the screen first shows its failure and retry text.
        waitFor(() -> "定位失败，点击重试...".equals(text(select, R.id.address_tv_location)));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.64);
        here.setLongitude(104.04);
        // A last known GPS location is set; FixedGeocoder turns any coordinates into the same
        // Sichuan address.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        View row = select.findViewById(R.id.address_rl_location);
        row.performClick();
        row.performClick();
        waitFor(() -> "四川省成都市武侯区".equals(text(select, R.id.address_tv_location)));
        assertTrue(row.isEnabled());
        // Once located, a click on the row saves that address.
        row.performClick();
        waitForToast("修改成功");
        assertArea(personal, "四川省成都市武侯区");
    }

    /**
     * Lays out the list, then joins the location text of each laid-out row with single spaces;
     * rows that were not laid out are left out.
     */
    private static String rows(ListView list) {
        shadowOf(list).populateItems();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_tv_location)).getText().toString());
        }
        return String.join(" ", names);
    }

    @Test
    public void areaLevelsComeFromTheAreaDatabaseAndTheAddressJoinsThem() {
        ActivityController<PersonalActivity> personal = personal(signIn());
        AreaSelectActivity select = areaSelect(personal);
        ListView provinces = select.findViewById(R.id.address_lv_list);
        waitFor(() -> provinces.getAdapter() != null);
        assertEquals("浙江省 江苏省 四川省", rows(provinces));
        // Index 1 of the provinces is 江苏省, which opens its cities.
        shadowOf(provinces).performItemClick(1);
        AreaListActivity cities = open(AreaListActivity.class, started(select, AreaListActivity.class));
        ListView cityList = cities.findViewById(R.id.choose_lv_city);
        assertEquals("南京市 苏州市 无锡市", rows(cityList));
        shadowOf(cityList).performItemClick(1);
        CountrySelectActivity counties = open(CountrySelectActivity.class, started(cities, CountrySelectActivity.class));
        ListView countyList = counties.findViewById(R.id.choose_lv_city);
        assertEquals("姑苏区 吴中区 昆山市", rows(countyList));
        // Index 1 was 苏州市 and index 2 is 昆山市; the saved address joins the three levels with no
        // separator: 江苏省 + 苏州市 + 昆山市.
        shadowOf(countyList).performItemClick(2);
        waitForToast("修改成功");
        assertArea(personal, "江苏省苏州市昆山市");
    }

    @Test
    public void myPoemsAndPoetryBoxRowsOpenTheirScreens() {
        MainActivity main = signIn();
        // A box poem is saved before the personal screen opens, so the box count shown includes
        // it.
        PoetryBoxDao.getInstance(main).savePoetryInfo("春晓", "春眠不觉晓");
        PersonalActivity personal = personal(main).get();
        personal.findViewById(R.id.personal_rl_poetry).performClick();
        assertEquals("1", started(personal, PoetHomeActivity.class).getStringExtra("authorId"));
        // The expected count is read from PoetryBoxDao instead of being fixed, because the box may
        // already hold other entries.
        assertEquals(String.valueOf(PoetryBoxDao.getInstance(main).getPoetryInfo().size()),
                text(personal, R.id.person_tv_box));
        shadowOf(Looper.getMainLooper()).idle();
        personal.findViewById(R.id.personal_rl_box).performClick();
        started(personal, PoetryBoxActivity.class);
    }
}
