/*
 * Tests the preview menu loaded from the server. It checks the menu's labels, the config and image
 * files it saves, and the grid of main and other modules with disabled entries greyed. It also
 * opens a module and the main UI with their fetched styles, and shows a failed load that keeps the
 * cached menu under a retry cover. The last test covers the phone-state permission and the stored
 * app that the menu needs. find() looks up a TextView by exact text among the window's views,
 * text() reads one label, and grey() gives the disabled button colour.
 */
package com.zenbefen.android.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingdone.app.R;
import com.dingdone.base.utils.DDFileUtils;
import com.dingdone.baseui.utils.DDScreenUtils;
import com.dingdone.commons.control.DDController;
import com.dingdone.commons.v3.controller.DDComponentController;
import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.main.UserSharedPreference;
import com.zenbefen.android.main.bean.AppinfoBean;
import com.zenbefen.android.main.util.Constants;
import com.zenbefen.android.main.util.InitUtil;
import com.zenbefen.android.preview.utils.PreviewConfigUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The preview menu and a module or the main UI opened from it. */
public class PreviewMenuActivityTest extends AppTestBase {

    @Test
    public void menuShowsServerConfigAndDownloadedResources() {
        PreviewMenuActivity m = openPreview().get();
        assertEquals("主界面(MainUI1)", text(m.findViewById(R.id.btn_mainui)));
        assertEquals("助手1.1.0发布：预览更流畅，新增内容搜索", text(m.findViewById(R.id.preview_tip_version)));
        // All three config files and all four images must have been saved with content.
        for (String f : new String[]{"system", "main_ui", "components"}) {
            assertTrue(f, PreviewConfigUtil.getPreviewConfigFile(false, f).length() > 0);
        }
        for (String f : new String[]{"welcome_bg.png", "guide_1.png", "guide_2.png", "metro_default_bg.png"}) {
            assertTrue(f, PreviewConfigUtil.getPreviewResFile(false, f).length() > 0);
        }
        assertEquals("[新闻, 图集, 活动]", texts(m.findViewById(R.id.modules_main_container)).toString());
        assertEquals("[天气, 关于我们, 商城]", texts(m.findViewById(R.id.modules_other_container)).toString());
        // 商城 is greyed, and tapping it only shows the preview-invalid toast.
        assertEquals(grey(m), ((ColorDrawable) find(m, "商城").getBackground()).getColor());
        find(m, "商城").performClick();
        assertEquals(m.getString(R.string.toast_preview_invalid), ShadowToast.getTextOfLatestToast());
        // Enabled entries keep a background that is not a plain colour.
        assertFalse(find(m, "天气").getBackground() instanceof ColorDrawable);
        assertFalse(find(m, "启动页").getBackground() instanceof ColorDrawable);
        find(m, "引导页").performClick();
        // The guide entry's Intent is resolved through the package manager, which must map it to
        // the guide activity.
        assertEquals(DDController.GuideActivity.class.getName(),
                app.getPackageManager().resolveActivity(started(), 0).activityInfo.name);
    }

    @Test
    public void moduleAndMainUIOpenWithTheirStyles() {
        PreviewMenuActivity m = openPreview().get();
        int[] styles = {0};
        Runnable count = () -> styles[0]++;
        // A counter registered with the component controller is bumped each time it reports a
        // shown view.
        DDComponentController.addShownView(count);
        find(m, "新闻").performClick();
        Intent next = started();
        // v11 and its two components
        assertEquals(3, styles[0]);
        assertTrue(PreviewConfigUtil.getPreviewConfigFile(false, "module_11_style").exists());
        assertTrue(PreviewConfigUtil.getPreviewConfigFile(false, "v11_list").exists());
        String mainUi = DDFileUtils.readFile(PreviewConfigUtil.getPreviewConfigFile(false, "main_ui").getPath()).toString();
        for (String name : new String[]{"新闻", "图集", "活动", "天气", "关于我们", "商城"}) {
            // The saved main_ui config names every module as a quoted JSON string.
            assertTrue(name, mainUi.contains("\"" + name + "\""));
        }
        Activity mod = Robolectric.buildActivity(BasePreviewModuleActivity.class, next).setup().get();
        String shown = texts(mod.getWindow().getDecorView()).toString();
        // The module screen shows its name and id, a component name and the raw style JSON.
        assertTrue(shown, shown.contains("模块：新闻（id 11）") && shown.contains("c11_slider") && shown.contains("\"divider_color\""));

        m.findViewById(R.id.btn_mainui).performClick();
        next = started();
        // 11 not fetched again; 图集 (a card container) and 活动 one view each
        assertEquals(5, styles[0]);
        // Removed again, so that later steps do not count.
        DDComponentController.removeShownView(count);
        Activity main = Robolectric.buildActivity(DDController.MainUIActivity.class, next).setup().get();
        assertTrue(texts(main.getWindow().getDecorView()).toString().contains("主界面(MainUI1)"));
        // all main modules are loaded now: straight to the main UI, the progress closed
        m.findViewById(R.id.btn_mainui).performClick();
        started();
        // The progress dialog is not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedLoadCoversCachedMenu() {
        // Only the host is set; the app guid "gone" leads to the failure toast waited for below.
        InitUtil.initHost(Constants.PLAT_NORMAL);
        AppinfoBean a = new AppinfoBean();
        a.guid = "gone";
        UserSharedPreference.getSp().saveAppInfo(a);
        StringBuilder ms = new StringBuilder();
        for (int i = 1; i <= 6; i++) {
            // Builds six modules: ids 1 to 4 are main because isMainShow is i < 5, and ids 5 and 6
            // go to other.
            ms.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"name\":\"m").append(i)
                    .append("\",\"uiType\":\"listui\",\"isMainShow\":").append(i < 5).append('}');
        }
        // The cached system and main_ui configs are saved before start, so the menu has something
        // to show when the load fails.
        PreviewConfigUtil.saveListCfg("{\"appInfo\":{\"mainui\":\"Cached\"}}", "system");
        PreviewConfigUtil.saveListCfg("{\"menu\":{},\"moduleList\":[" + ms + "]}", "main_ui");
        PreviewMenuActivity m = Robolectric.buildActivity(PreviewMenuActivity.class).setup().get();
        waitUntil(() -> "资源获取失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(find(m, "加载失败，点击重试").isShown());
        // the cached config was shown first: rows of three, an incomplete row padded
        assertEquals("主界面(Cached)", text(m.findViewById(R.id.btn_mainui)));
        // Each cell is a third of the screen width.
        int w = DDScreenUtils.WIDTH / 3;
        ViewGroup main = m.findViewById(R.id.modules_main_container);
        ViewGroup last = (ViewGroup) main.getChildAt(1);
        assertEquals(2, main.getChildCount());
        assertEquals(2, last.getChildCount());
        // The four main modules fill one row of three and a second row holding one; a pad after it
        // takes the remaining two thirds, 2 * w.
        assertEquals(2 * w, last.getChildAt(1).getLayoutParams().width);
        ViewGroup other = (ViewGroup) ((ViewGroup) m.findViewById(R.id.modules_other_container)).getChildAt(0);
        assertEquals(3, other.getChildCount());
        // The other row holds m5, m6 and one pad of width w.
        assertEquals(w, other.getChildAt(2).getLayoutParams().width);
        // With the load failed, the launcher entry 启动页 is greyed.
        assertEquals(grey(m), ((ColorDrawable) find(m, "启动页").getBackground()).getColor());
    }

    @Test
    public void menuNeedsPhoneStateAndAnApp() {
        // With no app stored, the menu finishes at once.
        assertTrue(Robolectric.buildActivity(PreviewMenuActivity.class).setup().get().isFinishing());
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        PreviewMenuActivity m = Robolectric.buildActivity(PreviewMenuActivity.class).setup().get();
        ShadowActivity.PermissionsRequest r = shadowOf(m).getLastRequestedPermission();
        assertEquals("[" + Manifest.permission.READ_PHONE_STATE + "]", java.util.Arrays.toString(r.requestedPermissions));
        // A denial (-1 is PERMISSION_DENIED) shows the reason toast but keeps the menu open.
        m.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1});
        assertEquals("助手需要该权限，才能接收预览推送消息", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
    }

    private static int grey(Activity a) {
        return a.getResources().getColor(R.color.preview_button_disable_color);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static TextView find(Activity a, String text) {
        // Checks every TextView under the window; the first one with exactly this text wins, and
        // if none matches an AssertionError names the text.
        for (TextView t : views(a.getWindow().getDecorView(), new ArrayList<>())) {
            if (text(t).equals(text)) {
                return t;
            }
        }
        throw new AssertionError(text);
    }

}
