/*
 * Logs in as the sample user and checks the overview. This covers the release build's name,
 * version, time and statistics, its QR picture, the upgrade offer, and the switch to the
 * still-packing debug build. It also covers the share platforms, the update check, the tip for a
 * user without an app, refused or empty sessions, and exiting with two back presses. Pictures are
 * told apart by the colour of their first pixel at the precision RGB 565 keeps, and the default
 * time zone is restored after each test.
 */
package com.zenbefen.android.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.dingdone.app.R;
import com.dingdone.baseui.share.DDPlantUtils;
import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.main.UserSharedPreference;
import com.zenbefen.android.main.util.Constants;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.TimeZone;

/** The overview, sharing and the update check. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppListActivityTest extends AppTestBase {

    /**
     * This is the release QR address; the debug build's address differs only by debug in place of
     * release, which the first test relies on.
     */
    private static final String QR = "http://api.v2.platform.example/files/d7e1a2c4/qr_release.png";
    private static final TimeZone ZONE = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(ZONE);
    }

    private static boolean shown(AppListActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The server draws each named picture in a colour of its url; Glide keeps it as RGB 565. */
    private static int served(String url) {
        // The mask keeps the top 5 bits of red and blue and the top 6 of green, all that RGB 565
        // stores, and drops alpha. A hash and a decoded pixel therefore compare equal on exactly
        // those bits.
        return url.hashCode() & 0xf8fcf8;
    }

    /**
     * Gives -1 while no Glide bitmap is shown; a masked colour is never negative, so waitUntil
     * keeps stepping until the picture has loaded.
     */
    private static int colour(AppListActivity a) {
        Drawable d = ((ImageView) a.findViewById(R.id.iv_erweima)).getDrawable();
        // During Glide's cross-fade the new picture is layer 1 of the TransitionDrawable.
        d = d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1).getCurrent() : d.getCurrent();
        return d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap().getPixel(0, 0) & 0xf8fcf8 : -1;
    }

    @Test
    public void overviewShowsReleaseThenStatisticsThenDebugAndOffersUpgrade() {
        // UTC fixes how the build's publish time is formatted, so the expected update time holds
        // on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        AppListActivity a = overview();
        waitUntil(() -> text(a, R.id.tv_appname).equals("叮当示例"));
        assertEquals("版本：2.3.0", text(a, R.id.tv_version_android));
        assertEquals("更新时间：2024-05-01 00:00:00", text(a, R.id.tv_time));
        assertFalse(shown(a, R.id.tv_status) || shown(a, R.id.layout_progress));
        assertTrue(a.findViewById(R.id.btn_share).isEnabled());
        assertEquals("0", text(a, R.id.tv_all_active));
        waitUntil(() -> text(a, R.id.tv_all_active).equals("5230"));
        assertEquals("36 12 418", text(a, R.id.tv_today_liveness) + " " + text(a, R.id.tv_today_active)
                + " " + text(a, R.id.tv_month_active));
        waitUntil(() -> colour(a) == served(QR));

        // The upgrade dialog is expected because APP_VERSION_NAME keeps its default here;
        // upToDateToastsOnlyWhenAsked sets it to the announced 1.1.0 and sees no dialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("助手1.1.0发布：预览更流畅，新增内容搜索", shadowOf(d).getMessage());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://api.v2.platform.example/files/helper-1.1.0.apk", download.getDataString());

        // redrawn at once, no answer awaited
        a.findViewById(R.id.rb_debug).performClick();
        assertEquals("打包中", text(a, R.id.tv_status));
        assertEquals("打包中", text(a, R.id.tv_version_android));
        // a build still packing has no publish time yet
        assertEquals("更新时间：", text(a, R.id.tv_time));
        assertTrue(shown(a, R.id.layout_progress) && shown(a, R.id.progress_android));
        assertFalse(a.findViewById(R.id.btn_share).isEnabled());
        // Loading then swaps to the debug QR picture.
        waitUntil(() -> colour(a) == served(QR.replace("release", "debug")));
    }

    @Test
    public void shareSendsTheChosenPlatformsUri() {
        AppListActivity a = overview();
        waitUntil(() -> text(a, R.id.tv_all_active).equals("5230"));
        a.findViewById(R.id.btn_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The share dialog's view is the grid of platforms, 7 of them.
        GridView grid = (GridView) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        assertEquals(7, grid.getAdapter().getCount());
        // Picking position 2, the third platform, sends a custom-scheme URI intent. Its query
        // carries the title, a text ending in the share address, that address alone and the
        // release QR address.
        grid.performItemClick(null, 2, 2);

        Intent share = shadowOf(a).getNextStartedActivity();
        Uri uri = share.getData();
        assertEquals("dingdone://wechatshare", uri.getScheme() + "://" + uri.getHost());
        assertEquals(DDPlantUtils.SHARE_PLAT_WECHAT, share.getStringExtra("platform"));
        assertEquals("叮当示例", uri.getQueryParameter("title"));
        String url = "http://api.v2.platform.example/share/d7e1a2c4";
        assertTrue(uri.getQueryParameter("content").endsWith(url));
        assertEquals(url, uri.getQueryParameter("contenturl"));
        assertEquals(QR, uri.getQueryParameter("imgpath"));
    }

    @Test
    public void upToDateToastsOnlyWhenAsked() {
        // Only create runs before APP_VERSION_NAME is set to the announced version, so the rest of
        // the lifecycle finds nothing newer: no dialog is added and no toast appears.
        ActivityController<AppListActivity> c = Robolectric.buildActivity(AppListActivity.class,
                login("zhangsan", "normal123", "plat_normal")).create();
        Constants.APP_VERSION_NAME = "1.1.0";
        int dialogs = ShadowDialog.getShownDialogs().size();
        AppListActivity a = c.start().resume().visible().get();
        waitUntil(() -> text(a, R.id.tv_all_active).equals("5230"));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNull(ShadowToast.getTextOfLatestToast());

        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        Constants.APP_VERSION_NAME = "1.1.0";
        center.findViewById(R.id.user_center_update).performClick();
        // Asked explicitly from the user center, the same result does give a toast, still with no
        // dialog.
        waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void userWithoutAppGetsTipButExpiredSessionOnlyToast() {
        AppListActivity a = Robolectric.buildActivity(AppListActivity.class,
                login("wangwu", "biz123", "plat_business")).setup().get();
        waitUntil(() -> shown(a, R.id.tip_layout));
        assertEquals("未创建app", ShadowToast.getTextOfLatestToast());

        UserSharedPreference sp = UserSharedPreference.getSp();
        // Keeps the user and platform but stores a token the server refuses; refreshing from the
        // tip then only toasts that the login expired and hides the tip.
        sp.saveSession(sp.getCurrentUserId(), "expired", "plat_business");
        a.findViewById(R.id.tip_refresh).performClick();
        waitUntil(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shown(a, R.id.tip_layout));
    }

    @Test
    public void emptyTokenLogsOffToWelcome() {
        AppListActivity a = overview();
        waitUntil(() -> text(a, R.id.tv_appname).length() > 0);
        UserSharedPreference sp = UserSharedPreference.getSp();
        // The checks follow onRefresh without any waiting, so an empty token is handled on the
        // spot: the stored user is cleared and WelcomeActivity is started.
        sp.saveSession(sp.getCurrentUserId(), "", "plat_normal");
        a.onRefresh();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(sp.getUserData());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        AppListActivity a = Robolectric.buildActivity(AppListActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only toasts. A press 2.1 s later counts as a new first press, and one
        // 1.9 s after that falls within two seconds and finishes the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }
}
