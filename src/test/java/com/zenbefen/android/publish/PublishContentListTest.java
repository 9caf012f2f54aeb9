/*
 * Tests the user's content list and draft list screens against the test server and the local
 * database. Server contents arrive as three titles, and asking for more finds none. An expired
 * token puts the server's message on a failure cover that reloads when tapped. Drafts list newest
 * first, and the empty cover shows when there are none.
 */
package com.zenbefen.android.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dingdone.app.R;
import com.dingdone.base.db.DDSqlite;
import com.dingdone.baseui.listview.ListViewLayout;
import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.main.UserSharedPreference;
import com.zenbefen.android.main.ui.AppListActivity;
import com.zenbefen.android.main.ui.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The user's contents from the server and the drafts kept on the device. */
public class PublishContentListTest extends AppTestBase {

    @Test
    public void overviewOpensContentListThatPagesAndOpensSearch() {
        // overview() opens the app list; its content list button starts the screen built below.
        AppListActivity o = overview();
        o.findViewById(R.id.btn_content_list).performClick();
        PublishContentList c = Robolectric.buildActivity(PublishContentList.class, shadowOf(o).getNextStartedActivity()).setup().get();
        ListViewLayout l = c.findViewById(R.id.listviewlayout);
        // The cover stays shown until the first page has loaded.
        waitUntil(() -> !c.findViewById(R.id.coverlayer_layout).isShown());
        List<String> mine = List.of("春季新品发布会", "门店营业时间调整通知", "会员积分兑换指南");
        assertEquals(mine, titles(l));

        // Position 3, just after the three titles, is the load more footer.
        TextView more = (TextView) l.getListView().getAdapter().getView(3, null, l);
        more.performClick();
        // Loading more finds nothing, so the footer reads 没有更多了 and the titles stay the same.
        waitUntil(() -> "没有更多了".equals(more.getText().toString()));
        assertEquals(mine, titles(l));

        // Menu item 0 opens search.
        tapMenu(c, 0);
        assertEquals(SearchActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failureCoverWithServerMessageThenTapReloads() {
        overview();
        UserSharedPreference sp = UserSharedPreference.getSp();
        String token = sp.getToken();
        // An expired token makes the server refuse the request; its message is shown as a toast.
        sp.saveSession(sp.getCurrentUserId(), "expired", "plat_normal");
        PublishContentList c = Robolectric.setupActivity(PublishContentList.class);
        ViewGroup cover = c.findViewById(R.id.coverlayer_layout);
        // Child 2 of the cover is the failure view.
        waitUntil(() -> cover.getChildAt(2).isShown());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());

        // The old token is restored before the retry, so the tapped failure view reloads all three
        // titles.
        sp.saveSession(sp.getCurrentUserId(), token, "plat_normal");
        cover.getChildAt(2).performClick();
        waitUntil(() -> !cover.isShown());
        assertEquals(3, titles(c.findViewById(R.id.listviewlayout)).size());
    }

    @Test
    public void draftsNewestFirstEmptyCoverWhenNone() {
        PublishDrafts d = Robolectric.setupActivity(PublishDrafts.class);
        ViewGroup cover = d.findViewById(R.id.coverlayer_layout);
        // With no drafts, child 1 of the cover, the empty view, is shown.
        assertTrue(cover.getChildAt(1).isShown());

        for (int i = 1; i <= 3; i++) {
            DraftBean b = new DraftBean();
            // i from 1 to 3 saves 稿1 with time 1, 稿2 with time 2 and 稿0 with time 0, so newest
            // first is 稿2, 稿1, 稿0.
            b.title = "稿" + i % 3;
            b.time = i % 3;
            DDSqlite.create(app).save(b);
        }
        // Tapping the empty cover reloads and finds the three drafts.
        cover.getChildAt(1).performClick();
        assertEquals(List.of("稿2", "稿1", "稿0"), titles(d.findViewById(R.id.listviewlayout)));
        assertFalse(cover.isShown());
    }
}
