/*
 * Tests the content search screen and its keyword history, which outlives a single activity
 * instance. search() types a keyword and taps the bar's search menu, then results() waits for the
 * loading cover before reading the list titles. tags() reads the history chips in display order,
 * which is newest first.
 */
package com.zenbefen.android.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dingdone.app.R;
import com.zenbefen.android.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Searching contents and the search history. */
public class SearchActivityTest extends AppTestBase {

    private static List<String> tags(SearchActivity s) {
        // tagFlow holds one TextView per stored keyword, in the order they are shown.
        ViewGroup g = s.findViewById(R.id.tagFlow);
        List<String> t = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            t.add(((TextView) g.getChildAt(i)).getText().toString());
        }
        return t;
    }

    /** Types the keyword, taps search and returns the results. */
    private static List<String> search(SearchActivity s, String keyword) {
        ((EditText) s.findViewById(R.id.et_keyword)).setText(keyword);
        // Menu index 1 is the search action on this bar.
        tapMenu(s, 1);
        return results(s);
    }

    /** The results' titles once the loading cover is gone. */
    private static List<String> results(SearchActivity s) {
        ViewGroup cover = s.findViewById(R.id.coverlayer_layout);
        // The wait ends in either of two cases: the whole cover is hidden because results are
        // shown, or only its first child, the loading view, is hidden while another child, such as
        // the empty view, stays visible.
        waitUntil(() -> !cover.isShown() || !cover.getChildAt(0).isShown());
        return titles(s.findViewById(R.id.listviewlayout));
    }

    @Test
    public void searchListsResultsKeepsHistoryForTagSearchAndClear() {
        overview();
        SearchActivity s = Robolectric.setupActivity(SearchActivity.class);
        // With no history yet, the tips view is shown.
        assertTrue(s.findViewById(R.id.search_tips).isShown());
        tapMenu(s, 1);
        // Searching with an empty field only shows the invalid-keyword toast.
        assertEquals("请输入有效关键字", ShadowToast.getTextOfLatestToast());

        List<String> both = List.of("春季新品发布会", "春季旅游攻略");
        assertEquals(both, search(s, "春季"));
        assertTrue(s.findViewById(R.id.listviewlayout).isShown());
        assertEquals(List.of(), search(s, "秋季"));
        // A keyword with no matches leaves the cover up, with its second child, the empty view,
        // shown.
        assertTrue(((ViewGroup) s.findViewById(R.id.coverlayer_layout)).getChildAt(1).isShown());
        // Surrounding spaces are trimmed, so this repeats 春季 and moves it to the front instead of
        // adding a second tag.
        search(s, " 春季 ");

        // history: newest first, no repeats
        SearchActivity again = Robolectric.setupActivity(SearchActivity.class);
        assertEquals(List.of("春季", "秋季"), tags(again));
        ((ViewGroup) again.findViewById(R.id.tagFlow)).getChildAt(0).performClick();
        assertEquals(both, results(again));
        assertEquals("春季", ((EditText) again.findViewById(R.id.et_keyword)).getText().toString());

        SearchActivity third = Robolectric.setupActivity(SearchActivity.class);
        third.findViewById(R.id.clear_search).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clearing goes through a confirm dialog; idling the main looper runs the work posted by
        // the positive button.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(third.findViewById(R.id.search_tips).isShown());
        assertFalse(third.findViewById(R.id.search_havedata).isShown());
        // A fresh instance reads the stored history, which is now empty.
        assertEquals(List.of(), tags(Robolectric.setupActivity(SearchActivity.class)));
    }
}
