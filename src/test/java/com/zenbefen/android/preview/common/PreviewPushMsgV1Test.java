/*
 * Tests how a merge push reads its path and value lists from JSON. Value entries that are blank or
 * the text null are dropped. A value that is not an array becomes one raw entry. An empty array
 * gives null. A push whose operation is not merge gives null for both lists.
 */
package com.zenbefen.android.preview.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** PreviewPushMsgV1: the path and value lists of a merge push. */
@RunWith(RobolectricTestRunner.class)
public class PreviewPushMsgV1Test {

    @Test
    public void mergeValuesDropBlanksAndNullsAndKeepRawText() {
        PreviewPushMsgV1 m = msg("merge", "[\"a\",\"\",\"null\",\"b\"]");
        assertEquals(Arrays.asList("moduleList.name"), m.getPathList());
        assertEquals(Arrays.asList("a", "b"), m.getValueList());
        // getValidValue gives the first entry left after filtering, here a.
        assertEquals("a", m.getValidValue());
        assertEquals(Arrays.asList("raw"), msg("merge", "\"raw\"").getValueList());
        assertNull(msg("merge", "[]").getValueList());
        assertNull(msg("merge", "null").getValidValue());
        assertNull(msg("replace", "[\"a\"]").getPathList());
        assertNull(msg("replace", "[\"a\"]").getValueList());
    }

    /**
     * Only the operation and the value's JSON text change; the value is spliced in unquoted, so
     * callers pass JSON text such as [..], "raw" or null.
     */
    private static PreviewPushMsgV1 msg(String operation, String value) {
        return new PreviewPushMsgV1("{\"target\":\"11\",\"operation\":\"" + operation
                + "\",\"path\":[\"moduleList.name\"],\"value\":" + value + "}");
    }
}
