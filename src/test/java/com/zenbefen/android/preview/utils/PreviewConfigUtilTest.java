/*
 * Covers two helpers: filterImageUrl, which cuts the query off an image url, and
 * dealSystemConfigTask, which must still report success when the config answer holds no resources.
 */
package com.zenbefen.android.preview.utils;

import static com.zenbefen.android.preview.utils.PreviewConfigUtil.filterImageUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.dingdone.commons.config.DDAppConfig;
import com.dingdone.commons.config.DDConfig;
import com.zenbefen.android.preview.common.ILoadFinish;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Image urls lose their query before download; a config answer without resources still finishes the load. */
@RunWith(RobolectricTestRunner.class)
public class PreviewConfigUtilTest {

    @Test
    public void filterImageUrlDropsQuery() {
        // Everything from the first ? on is cut, so the second ? inside the query goes too.
        assertEquals("http://h/a.png", filterImageUrl("http://h/a.png?w=1?h=2"));
        assertEquals("http://h/a.png", filterImageUrl("http://h/a.png"));
        assertEquals("", filterImageUrl(""));
        // Empty and null input come back unchanged instead of throwing.
        assertNull(filterImageUrl(null));
    }

    @Test
    public void configWithoutResourcesFinishesTheLoad() {
        // The static app config is replaced with one that holds only the client api base.
        DDConfig.appConfig = JSON.parseObject("{\"api\":{\"clientApi\":\"http://api.v2.platform.example/api/\"}}", DDAppConfig.class);
        // The one-slot array lets the lambda keep the callback's flag; if the callback never runs
        // it stays null and the assertTrue below fails on unboxing.
        Boolean[] done = new Boolean[1];
        // The method is called by name through Robolectric's reflection helper, with its parameter
        // types given; {} is an answer with no resources in it.
        ReflectionHelpers.callStaticMethod(PreviewConfigUtil.class, "dealSystemConfigTask", ClassParameter.from(String.class, "{}"),
                ClassParameter.from(ILoadFinish.class, (ILoadFinish) (ok, msg) -> done[0] = ok));
        assertTrue(done[0]);
    }
}
