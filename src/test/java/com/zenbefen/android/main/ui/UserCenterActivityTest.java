/*
 * Covers the user center reached from the overview's right menu. It checks the user's name, avatar
 * and version, and a push switch that also enables or disables the push receiver component. It
 * also checks the help, platform-switch and message entries, cache clearing with its size label
 * and toasts, log-out, a start with no stored user, and the size formatter. start() and tap() turn
 * a click into the started Intent, idling the main looper in between so posted work and the click
 * debounce settle before the next step.
 */
package com.zenbefen.android.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.dingdone.app.R;
import com.dingdone.base.db.DDSqlite;
import com.dingdone.base.utils.DDStorageUtils;
import com.dingdone.baseui.context.DDUIApplication;
import com.dingdone.commons.dbbean.DDCacheBean;
import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.main.SettingSharedPreference;
import com.zenbefen.android.main.UserSharedPreference;
import com.zenbefen.android.main.push.DataPushReceiver;
import com.zenbefen.android.main.util.Presenter;
import com.zenbefen.android.preview.utils.PreviewConfigUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/** The user center. */
public class UserCenterActivityTest extends AppTestBase {

    /** Taps the bar's only right menu and starts the activity it asks for. */
    static <T extends Activity> T start(Activity a, Class<T> expected) {
        // The started Intent is replayed into a real activity of the expected class, so later
        // steps act on the opened screen.
        tapMenu(a, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private UserCenterActivity open() {
        return start(overview(), UserCenterActivity.class);
    }

    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // runs the posted work, which also lets ButterKnife take the next click
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the click started nothing, as with the message entry.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsUserTogglesPushAndOpensItsEntries() {
        UserCenterActivity uc = open();
        ArrayList<View> title = new ArrayList<>();
        // Exactly one view in the window carries the user's name.
        uc.getWindow().getDecorView().findViewsWithText(title, "张三", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
        // Glide fades from the placeholder to the loaded avatar
        waitUntil(() -> uc.userHeadImg.getDrawable() instanceof TransitionDrawable);
        assertEquals("V1.0.0", text(uc, R.id.setting_app_version));
        CheckBox push = uc.findViewById(R.id.setting_notify);
        ComponentName receiver = new ComponentName(app, DataPushReceiver.class);
        // Push starts out enabled.
        assertTrue(push.isChecked());

        tap(uc, R.id.user_center_push_notify);
        // Turning push off clears both the checkbox and the stored flag, and disables
        // DataPushReceiver in the package manager; the second tap restores all three.
        assertFalse(push.isChecked() || SettingSharedPreference.getSp().getPushIsNotify());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(receiver));
        tap(uc, R.id.user_center_push_notify);
        assertTrue(push.isChecked() && SettingSharedPreference.getSp().getPushIsNotify());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(receiver));

        Intent help = tap(uc, R.id.user_center_help);
        assertEquals(WebActivity.class.getName(), help.getComponent().getClassName());
        // Help opens the usage guide URL in WebActivity.
        assertEquals(Presenter.USAGE_BOOK_URL, help.getStringExtra("url"));
        Intent welcome = tap(uc, R.id.user_center_switch);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // Switching platform opens the welcome screen in switch_plat mode.
        assertEquals("switch_plat", welcome.getStringExtra("login_type"));
        tap(uc, R.id.user_center_message);
        // The message entry only shows the coming-soon toast and starts nothing.
        assertEquals("该功能即将开放，敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearsFilledCache() throws Exception {
        File dir = DDStorageUtils.getCacheDirectory(app);
        new File(dir, "http").mkdirs();
        // Creates a 3 << 20 = 3145728 byte file, exactly 3 MB, so the size label reads 3MB once it
        // is computed.
        new RandomAccessFile(new File(dir, "http/a"), "rw").setLength(3 << 20);
        DDSqlite db = DDSqlite.create(app);
        // One cached row is stored as well, so clearing must empty both the directory and the
        // table.
        db.save(new DDCacheBean());
        UserCenterActivity uc = open();
        // Glide's small disk cache of the avatar lands in the same directory
        waitUntil(() -> text(uc, R.id.setting_cache_size).equals("3MB"));

        tap(uc, R.id.user_center_clear_cache);
        waitUntil(() -> text(uc, R.id.setting_cache_size).equals("0Byte"));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        // Clearing leaves the cache directory empty and deletes every cached row.
        assertEquals(0, dir.list().length);
        assertEquals(0, db.findAllByWhere(DDCacheBean.class, null).size());
        tap(uc, R.id.user_center_clear_cache);
        // With nothing left, a second clear only shows the no-cache toast.
        assertEquals("暂无缓存", ShadowToast.getTextOfLatestToast());
        // With external storage reported as removed, the clear shows the no-SD-card toast instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        tap(uc, R.id.user_center_clear_cache);
        assertEquals("无SD卡", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutClearsSessionAndOpensLogin() {
        UserCenterActivity uc = open();
        // These preview resource files must be gone after log-out.
        File bg = PreviewConfigUtil.getPreviewResFile(true, "welcome_bg.png");
        File guide = PreviewConfigUtil.getPreviewResFile(true, "guide_1.png");

        tap(uc, R.id.user_center_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog and then idling runs the log-out.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(uc).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen opens for the normal platform.
        assertEquals("plat_normal", login.getStringExtra("login_type"));
        // The session is cleared: the token comes back empty and no user data remains.
        assertEquals("", UserSharedPreference.getSp().getToken());
        assertNull(UserSharedPreference.getSp().getUserData());
        assertFalse(bg.exists() || guide.exists());
        assertTrue(uc.isFinishing());
        // No activity is left as the app's top activity.
        assertNull(DDUIApplication.getUIApp().topActivity());
    }

    @Test
    public void noStoredUserGoesToWelcome() {
        // Started directly with no stored user, the screen shows the expired-login toast, opens
        // the welcome screen and finishes itself.
        UserCenterActivity uc = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(uc).getNextStartedActivity().getComponent().getClassName());
        assertTrue(uc.isFinishing());
    }

    @Test
    public void formatsSizes() {
        // GetFileSize is an inner class, so it needs an activity instance; building without
        // setup() never runs onCreate.
        UserCenterActivity.GetFileSize size = Robolectric.buildActivity(UserCenterActivity.class).get().new GetFileSize();
        // Sizes below 1024 stay in bytes, and 1536 / 1024 gives 1.5KB.
        assertEquals("1023Byte", size.FormetFileSize(1023));
        assertEquals("1.5KB", size.FormetFileSize(1536));
        // 1 << 20 is exactly 1MB, shown without a decimal, and 5L << 29 = 2684354560 = 2.5 * 2^30,
        // shown as 2.5GB.
        assertEquals("1MB", size.FormetFileSize(1 << 20));
        assertEquals("2.5GB", size.FormetFileSize(5L << 29));
    }
}
