/*
 * Sends V1, V2 and V3 preview pushes for app d7e1a2c4 through the test server. Each push must
 * change the static config or view styles and start the matching screen. A V1 merge renames module
 * 11 or edits the menu and splash settings. A V2 push merges attributes into one view and its
 * related views, saves the style and downloads resources. A V3 push fetches the style from the
 * server again. mergeViewAttrs is also tested directly for its order of writes and for null input.
 */
package com.zenbefen.android.preview.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dingdone.base.utils.DDFileUtils;
import com.dingdone.commons.config.DDConfig;
import com.dingdone.commons.control.DDController;
import com.dingdone.commons.v3.controller.DDComponentController;
import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.preview.BasePreviewModuleActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

/** V1, V2 and V3 pushes posted to the server stand-in, merged by PreviewMsgUtil and shown. */
public class PreviewMsgUtilTest extends AppTestBase {

    @Test
    public void v1PushRenamesModuleAndShowsIt() {
        openPreview();
        // A merge on path moduleList.name with target 11 sets that module's name and should start
        // its module screen.
        server.push("d7e1a2c4", "{\"target\":\"11\",\"action\":\"preview\",\"operation\":\"merge\","
                + "\"path\":[\"moduleList.name\"],\"value\":[\"要闻\"]}");
        BasePreviewModuleActivity screen = shownModule();
        assertEquals("要闻", DDConfig.getModule("11").name);
        // The built screen lists its texts, including the new name and the module id.
        assertTrue(texts(screen.getWindow().getDecorView()).toString().contains("模块：要闻（id 11）"));
    }

    @Test
    public void v1PushOnMainUIAndWelcomeShowsThoseScreens() {
        openPreview();
        server.push("d7e1a2c4", "{\"target\":\"main_ui\",\"action\":\"preview\",\"operation\":\"merge\","
                + "\"path\":[\"menu.name\"],\"value\":[\"宫格\"]}");
        // A main_ui target starts the main UI activity instead of a module screen.
        assertEquals(DDController.MainUIActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("宫格", DDConfig.menu.name);
        // The main UI case also posts a notice offering to open the preview menu.
        assertTrue(previewNotice("配置已更新，点击打开预览菜单"));
        server.push("d7e1a2c4", "{\"target\":\"welcome\",\"action\":\"preview\",\"operation\":\"merge\","
                + "\"path\":[\"splash.duration\"],\"value\":[\"5\"]}");
        // Checked through resolveActivity, so the check passes whether the intent names its class
        // or is matched by a filter.
        assertEquals(DDController.PreviewWelcomeActivity.class.getName(),
                app.getPackageManager().resolveActivity(started(), 0).activityInfo.name);
        // The pushed text 5 ends up as the int duration 5.
        assertEquals(5, DDConfig.appConfig.splash.duration);
    }

    @Test
    public void v2PushMergesViewStyleAndV3FetchesItAgain() {
        openPreview();
        // attrs go into view v11_cell_title under root v11_list, relate_views gives the same attrs
        // to v11_slider_title under root v11_slider, and resource maps a url to the local file
        // name cell_bg.png.
        server.push("d7e1a2c4", "{\"target\":\"11\",\"action\":\"preview_v2\",\"root_view_id\":\"v11_list\","
                + "\"view_id\":\"v11_cell_title\",\"attrs\":{\"text_size\":18},\"relate_views\":{\"v11_slider\":\"v11_slider_title\"},"
                + "\"resource\":{\"http://api.v2.platform.example/files/d7e1a2c4/res/guide_1.png\":\"cell_bg.png\"}}");
        BasePreviewModuleActivity screen = shownModule();
        String style = DDComponentController.getViewStyle("v11_list");
        // The style is passed as the failure message so a mismatch shows the merged JSON.
        assertTrue(style, style.contains("{\"id\":\"v11_cell_title\",\"type\":\"text\",\"text_size\":18,"));
        assertTrue(DDComponentController.getViewStyle("v11_slider").contains("\"text_size\":18,"));
        // The merged style of v11_list is also written, unchanged, to its preview config file.
        assertEquals(style, DDFileUtils.readFile(PreviewConfigUtil.getPreviewConfigFile(false, "v11_list").getPath()).toString());
        assertTrue(PreviewConfigUtil.getPreviewResFile(false, "cell_bg.png").length() > 0);
        assertTrue(texts(screen.getWindow().getDecorView()).toString().contains(style));

        // preview_v3 carries no attrs; the style comes from the server, whose copy has text_size
        // 16, so the open screen must redraw with 16 instead of 18.
        server.push("d7e1a2c4", "{\"target\":\"11\",\"action\":\"preview_v3\",\"root_view_id\":\"v11_list\"}");
        waitUntil(() -> texts(screen.getWindow().getDecorView()).toString().contains("\"text_size\":16,"));
        assertTrue(DDComponentController.getViewStyle("v11_list").contains("\"text_size\":16,"));
    }

    @Test
    public void mergeViewAttrsOverwritesUntilABadValue() throws Exception {
        // The LinkedHashMap keeps insertion order, so the attrs are applied as text_size, color,
        // alpha, width. JSONObject.put rejects NaN, so alpha fails and width after it is never
        // written. The result keeps 18 and #fff only, and the calls with a null view or null attrs
        // change nothing and throw nothing.
        JSONObject view = new JSONObject("{\"id\":\"v\",\"text_size\":14}");
        Map<String, Object> attrs = new LinkedHashMap<>();
        attrs.put("text_size", 18);
        attrs.put("color", "#fff");
        attrs.put("alpha", Double.NaN);
        attrs.put("width", 9);
        PreviewMsgUtil.mergeViewAttrs(view, attrs);
        PreviewMsgUtil.mergeViewAttrs(null, attrs);
        PreviewMsgUtil.mergeViewAttrs(view, null);
        assertEquals("{\"id\":\"v\",\"text_size\":18,\"color\":\"#fff\"}", view.toString());
    }

    /** The module screen the preview_start broadcast starts, built before the menu below it is tidied. */
    private BasePreviewModuleActivity shownModule() {
        // The intent must name the module screen's class, or the cast below would be wrong.
        Intent next = started();
        assertEquals(BasePreviewModuleActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BasePreviewModuleActivity.class, next).setup().get();
    }
}
