/*
 * Sends V1 merge pushes through PreviewMsgV1Util.dealMessage and waits for its callback flag. The
 * tests check how values of each type are set on DDConfig.menu fields, and when a push is refused.
 * They also check that guide images are downloaded under numbered names replacing older ones. Each
 * test starts from app guid d7e1a2c4 and a menu whose title text is 旧 and which has no bg.
 */
package com.zenbefen.android.preview.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.dingdone.base.utils.DDFileUtils;
import com.dingdone.base.utils.DDUtil;
import com.dingdone.commons.config.DDAppConfig;
import com.dingdone.commons.config.DDConfig;
import com.dingdone.commons.config.DDMenu;
import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.main.UserSharedPreference;
import com.zenbefen.android.main.bean.AppinfoBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.io.File;

/** PreviewMsgV1Util: how a merge push sets each field type, and how guide images are numbered. */
public class PreviewMsgV1UtilTest extends AppTestBase {
    /**
     * Guide image urls are built by appending a number and .png to this prefix.
     */
    private static final String IMG = "http://api.v2.platform.example/files/d7e1a2c4/res/guide_";

    @Before
    public void config() {
        // The guid is stored both in the shared preferences and in the static app config before
        // each test.
        AppinfoBean a = new AppinfoBean();
        a.guid = "d7e1a2c4";
        UserSharedPreference.getSp().saveAppInfo(a);
        DDConfig.appConfig = JSON.parseObject("{\"appInfo\":{\"guid\":\"d7e1a2c4\"}}", DDAppConfig.class);
        DDConfig.menu = JSON.parseObject("{\"title\":{\"text\":\"旧\"}}", DDMenu.class);
    }

    @Test
    public void updateValueSetsEachFieldType() throws Exception {
        // The leading space is trimmed, so the text 40 sets the int field to 40.
        assertTrue(merge("main_ui", "menu.title.drawableHeight", " 40"));
        assertEquals(40, DDConfig.menu.title.drawableHeight);
        // menu.bg is not set yet: nothing to set its colour on
        assertFalse(merge("main_ui", "menu.bg.color", "#333333"));

        // A JSON object as value sets the fields of the whole bg object at once.
        assertTrue(merge("main_ui", "menu.bg", "{\"color\":\"#000000\",\"aColor\":\"#111111\"}"));
        assertEquals("#111111", DDConfig.menu.bg.aColor);
        // A second object replaces bg outright, so aColor, absent this time, becomes null. The
        // drawable url is stored as its md5, and the image is saved as that md5 plus .png.
        assertTrue(merge("main_ui", "menu.bg", "{\"color\":\"#222222\",\"drawable\":\"" + IMG + "1.png\"}"));
        assertEquals("#222222", DDConfig.menu.bg.color);
        assertNull(DDConfig.menu.bg.aColor);
        assertEquals(DDUtil.md5(IMG + "1.png"), DDConfig.menu.bg.drawable);
        assertTrue(res(DDConfig.menu.bg.drawable + ".png").length() > 0);

        // Text values are converted to each field's type: 30 to an int, 2.5 to a float.
        assertTrue(merge("main_ui", "menu.title", "{\"text\":\"新标题\",\"drawableHeight\":\"30\",\"drawableWHScale\":\"2.5\"}"));
        assertEquals("新标题", DDConfig.menu.title.text);
        assertEquals(30, DDConfig.menu.title.drawableHeight);
        assertEquals(2.5f, DDConfig.menu.title.drawableWHScale, 0);

        // A path naming no field gives false.
        assertFalse(merge("main_ui", "menu.nothing", "1"));
    }

    @Test
    public void guideImagesReplaceTheOldNumberedOnes() throws Exception {
        for (int i = 1; i <= 3; i++) {
            // Each old file holds the three bytes old, so a length over 3 below means it was
            // replaced.
            DDFileUtils.write(PreviewConfigUtil.getPreviewResFile(true, "guide_" + i + ".png"), "old");
        }
        // Two fg images are pushed, so guide_1 and guide_2 are rewritten and guide_3, beyond the
        // new count, is removed.
        assertTrue(merge("11", "resource.guide.fg", IMG + "1.png", IMG + "2.png"));
        assertTrue(res("guide_1.png").length() > 3 && res("guide_2.png").length() > 3);
        assertFalse(res("guide_3.png").exists());

        // bg images are numbered from 1 by their place in the list, not by the url, so the url
        // ending 2.png is saved as guide_bg_1.png.
        assertTrue(merge("11", "resource.guide.bg", IMG + "2.png"));
        assertTrue(res("guide_bg_1.png").length() > 0);
    }

    private static File res(String name) {
        return PreviewConfigUtil.getPreviewResFile(false, name);
    }

    /**
     * Builds a one-path merge push, waits for the callback and returns its flag; a callback that
     * never comes leaves the wait to fail.
     */
    private static boolean merge(String target, String path, String... values) throws Exception {
        Boolean[] done = new Boolean[1];
        PreviewMsgV1Util.dealMessage(new JSONObject().put("target", target).put("action", "preview").put("operation", "merge")
                .put("path", new JSONArray().put(path)).put("value", new JSONArray(values)).toString(), (ok, msg) -> done[0] = ok);
        waitUntil(() -> done[0] != null);
        return done[0];
    }
}
