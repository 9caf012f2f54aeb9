package com.zenbefen.android.preview.utils;

import static com.zenbefen.android.preview.utils.PreviewConfigUtil.filterImageUrl;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Image urls lose their query before download. */
@RunWith(RobolectricTestRunner.class)
public class PreviewConfigUtilTest {

    @Test
    public void filterImageUrlDropsQuery() {
        assertEquals("http://h/a.png", filterImageUrl("http://h/a.png?w=1?h=2"));
        assertEquals("http://h/a.png", filterImageUrl("http://h/a.png"));
        assertEquals("", filterImageUrl(""));
        assertNull(filterImageUrl(null));
    }
}
