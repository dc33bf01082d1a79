package com.studio.readpoetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.studio.readpoetry.activity.LoginActivity;
import com.studio.readpoetry.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.PoetryServer;

/** Shared by the job tests: a fresh server replacement per test, and the waits a user's run needs. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected PoetryServer server;

    @Before
    public void startServer() {
        server = PoetryServer.start();
        System.setProperty("readpoetry.server", server.url());
    }

    @After
    public void stopServer() {
        // runs what the last tap posted, e.g. butterknife re-enabling its shared click guard
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Runs the main looper until the condition holds: the server's answers arrive from OkHttp's threads. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The next activity that the given one started, which must be of the given class. Waits past an
     * implicit intent (QQ's or Weibo's sign-in screen) that stays in the list after it was answered.
     */
    protected static Intent started(Activity from, Class<? extends Activity> expected) {
        waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent() != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the complete item on a BaseActivity screen's toolbar. */
    protected static void tapComplete(Activity screen) {
        ((Toolbar) screen.findViewById(R.id.view_base_toolbar)).getMenu().performIdentifierAction(R.id.action_complete, 0);
    }

    /** Fills the login screen's fields and taps 登录, as a user does. */
    protected static void typeLogin(LoginActivity login, String account, String password) {
        ((TextInputLayout) login.findViewById(R.id.login_tl_name)).getEditText().setText(account);
        ((TextInputLayout) login.findViewById(R.id.login_tl_pwd)).getEditText().setText(password);
        login.findViewById(R.id.login_login_btn).performClick();
    }

    /** Signs in through the login screen and opens the main screen that it starts. */
    protected static MainActivity signIn(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeLogin(login, account, password);
        return open(MainActivity.class, started(login, MainActivity.class));
    }

    protected static MainActivity signIn() {
        return signIn("poet@example.com", "123456");
    }

    /** Points the app at a server that has stopped, as when the network is down; networkUp() undoes it. */
    protected static void networkDown() {
        PoetryServer down = PoetryServer.start();
        down.stop();
        System.setProperty("readpoetry.server", down.url());
    }

    protected void networkUp() {
        System.setProperty("readpoetry.server", server.url());
    }

    /** Scrolls to the last row and stops there, as a user's fling does: the list asks for its next page. */
    protected static void scrollToEnd(ListView lv) {
        lv.setSelection(lv.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /**
     * Asks for the next page with the network down, then after the server restarted and lost the session
     * (the page is refused). After each failure, scrolling on (back online, signed in again) loads a page
     * and the rows stay shown.
     */
    protected void nextPagesAfterFailures(ListView lv) {
        networkDown();
        scrollToEnd(lv);
        networkUp();
        scrollUntilLoaded(lv);
        server.stop();
        server = PoetryServer.start();
        networkUp();
        scrollToEnd(lv);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeLogin(login, "poet@example.com", "123456");
        started(login, MainActivity.class);
        scrollUntilLoaded(lv);
    }

    private static void scrollUntilLoaded(ListView lv) {
        boolean[] loaded = {false};
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                loaded[0] = true;
            }
        };
        lv.getAdapter().registerDataSetObserver(observer);
        waitFor(() -> {
            if (!loaded[0]) {
                scrollToEnd(lv);
            }
            return loaded[0];
        });
        lv.getAdapter().unregisterDataSetObserver(observer);
        assertTrue(lv.isShown());
    }
}
