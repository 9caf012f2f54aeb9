package com.zenbefen.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dingdone.app.R;
import com.dingdone.baseui.listview.ListViewLayout;
import com.dingdone.server.PlatformServer;
import com.zenbefen.android.main.UserSharedPreference;
import com.zenbefen.android.main.ui.AppListActivity;
import com.zenbefen.android.main.ui.LoginActivity;
import com.zenbefen.android.preview.PreviewMenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The app against the server stand-in (sample data: zhangsan/normal123 on plat_normal, lisi/media123 on plat_media,
 * both owning app d7e1a2c4; wangwu/biz123 on plat_business with no app), on a device with storage and the
 * storage and phone-state permissions granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected PlatformServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = PlatformServer.start();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // the singleton outlives an earlier test's application: drop the user it cached
        UserSharedPreference.getSp().logoff();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        // Glide and ButterKnife's click guard outlive the test: drop their unfinished loads and a pending re-enable
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Runs the main looper until the condition holds, while background threads answer; fails after 10 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            step();
        }
        assertTrue("condition not reached in time", condition.getAsBoolean());
    }

    /** Runs the main looper and background work for the given time. */
    protected static void waitFor(long ms) {
        for (long t = 0; t < ms; t += 50) {
            step();
        }
    }

    private static void step() {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Logs in through LoginActivity as a user would; returns the intent it starts (the overview). */
    protected Intent login(String user, String password, String plat) {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app, LoginActivity.class).putExtra("login_type", plat)).setup().get();
        ((EditText) login.findViewById(R.id.et_user_id)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in as zhangsan and opens the overview; returns it once the user's app is the current one. */
    protected AppListActivity overview() {
        AppListActivity a = Robolectric.buildActivity(AppListActivity.class,
                login("zhangsan", "normal123", "plat_normal")).setup().get();
        waitUntil(() -> "d7e1a2c4".equals(UserSharedPreference.getSp().getCurrentGuid()));
        return a;
    }

    /** The root the activity's content and action bar are put in. */
    protected static ViewGroup root(Activity a) {
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The action bar, over the content; its first child holds the left action (menu 200), the second the title. */
    protected static ViewGroup bar(Activity a) {
        return (ViewGroup) root(a).getChildAt(root(a).getChildCount() - 1);
    }

    /** Taps the right menu at the given position (0 = leftmost) of an activity's action bar. */
    protected static void tapMenu(Activity a, int position) {
        ViewGroup bar = bar(a);
        ((ViewGroup) bar.getChildAt(bar.getChildCount() - 1)).getChildAt(position).performClick();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text views of a view tree, in order. */
    protected static List<TextView> views(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            views(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        for (TextView t : views(v, new ArrayList<>())) {
            out.add(t.getText().toString());
        }
        return out;
    }

    /** The first lines (titles) of the items a list shows. */
    protected static List<String> titles(ListViewLayout l) {
        List<String> t = new ArrayList<>();
        for (int i = 0; i < l.getListView().getMyAdapter().getCount(); i++) {
            t.add(((TextView) l.getListView().getMyAdapter().getView(i, null, l).findViewById(android.R.id.text1)).getText().toString());
        }
        return t;
    }

    /** Logs in as zhangsan and opens the preview from the overview; returns once its config is loaded and its push channel answers. */
    protected ActivityController<PreviewMenuActivity> openPreview() {
        AppListActivity overview = overview();
        waitUntil(() -> UserSharedPreference.getSp().getAppInfo() != null);
        overview.findViewById(R.id.btn_preview).performClick();
        ActivityController<PreviewMenuActivity> preview = Robolectric.buildActivity(PreviewMenuActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup();
        waitUntil(() -> previewNotice("配置已更新，点击打开预览菜单"));
        waitForChannel();
        return preview;
    }

    /** Returns once the preview's push channel answers the server's status question. */
    protected void waitForChannel() {
        waitUntil(() -> server.askStatus("d7e1a2c4") > 0 && !server.socketFrames.isEmpty());
    }

    /** Whether the preview's notification reads the given text. */
    protected boolean previewNotice(String text) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().stream().anyMatch(n ->
                text.equals(String.valueOf(n.extras.get(Notification.EXTRA_TEXT))));
    }

    /** The next activity the app starts, once it has started one. */
    protected Intent started() {
        Intent[] n = {null};
        waitUntil(() -> n[0] != null || (n[0] = shadowOf(app).getNextStartedActivity()) != null);
        return n[0];
    }
}
