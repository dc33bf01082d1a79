/*
 * Builds FreeWritePoem and PairPoemActivity on their own, without signing in, and checks that each
 * window shows its heading.
 */
package com.studio.readpoetry.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.studio.readpoetry.JobTestBase;
import com.studio.readpoetry.activity.FreeWritePoem;
import com.studio.readpoetry.activity.PairPoemActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

public class ExtraScreensJobTest extends JobTestBase {

    /**
     * Counts views in the built window whose text contains the given string, matched
     * case-insensitively. A count of 1 fails both when the text is absent and when it appears
     * twice.
     */
    private static int shown(Class<? extends Activity> screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        Robolectric.buildActivity(screen).setup().get().getWindow().getDecorView()
                .findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }

    @Test
    public void freeWriteAndPairPoemOpenWithTheirLayouts() {
        assertEquals(1, shown(FreeWritePoem.class, "自由写诗"));
        assertEquals(1, shown(PairPoemActivity.class, "对诗"));
    }
}
