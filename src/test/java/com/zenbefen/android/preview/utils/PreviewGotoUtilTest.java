/*
 * Tests which module types isPreviewListUIType accepts, and that welcome and guide navigation with
 * no activity open return without effect.
 */
package com.zenbefen.android.preview.utils;

import static com.zenbefen.android.preview.utils.PreviewGotoUtil.isPreviewListUIType;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Which modules the preview can show; a push with no screen open is dropped. */
@RunWith(RobolectricTestRunner.class)
public class PreviewGotoUtilTest {

    @Test
    public void listUITypes() {
        // ListUI, h5 and youzan pass whatever the second argument is, null included.
        assertTrue(isPreviewListUIType("ListUI", null) && isPreviewListUIType("h5", "x") && isPreviewListUIType("youzan", null));
        // soli passes only for certain second arguments, here Weather and aboutus, and SOLI shows
        // the type is matched regardless of case.
        assertTrue(isPreviewListUIType("soli", "Weather") && isPreviewListUIType("SOLI", "aboutus"));
        assertFalse(isPreviewListUIType("soli", "mall") || isPreviewListUIType("soli", null));
        // A known second argument under another type is refused, and a null type gives false
        // rather than throwing.
        assertFalse(isPreviewListUIType("shop", "weather") || isPreviewListUIType(null, null));
    }

    @Test
    public void welcomeAndGuideWithNoScreenOpenDoNothing() {
        // Nothing is asserted; the test passes as long as neither call throws.
        PreviewGotoUtil.toWelcome();
        PreviewGotoUtil.toGuideActivity();
    }
}
