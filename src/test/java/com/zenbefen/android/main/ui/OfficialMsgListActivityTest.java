/*
 * Drives the official-message list for a logged-in normal-platform user. It covers the first page,
 * paging through the list footer, pull-to-refresh, and the failure cover shown when the stored
 * token is replaced. Each step waits on the loading cover or on view state rather than a fixed
 * delay, so assertions run only after the asynchronous loads have finished.
 */
package com.zenbefen.android.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dingdone.app.R;
import com.dingdone.baseui.listview.ListViewLayout;
import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.main.UserSharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The official messages. */
public class OfficialMsgListActivityTest extends AppTestBase {

    @Test
    public void messagesPageByWhatIsShownAndRefreshReplacesThem() {
        login("zhangsan", "normal123", "plat_normal");
        OfficialMsgListActivity m = Robolectric.setupActivity(OfficialMsgListActivity.class);
        ListViewLayout l = m.findViewById(R.id.listviewlayout);
        // The cover layer hides when the first load ends; reading titles before that would see an
        // empty list.
        waitUntil(() -> !m.findViewById(R.id.coverlayer_layout).isShown());
        List<String> first = titles(l);
        assertEquals(20, first.size());
        assertEquals(List.of("平台升级公告", "新增预览功能", "端午节放假安排"), first.subList(0, 3));

        // the end of the list asks for the next 20 from the number shown; an empty page ends paging
        TextView more = (TextView) l.getListView().getAdapter().getView(20, null, l);
        // After twenty rows, position 20 is the footer, so its view is the load-more control that
        // this click triggers.
        more.performClick();
        waitUntil(() -> titles(l).size() > 20);
        // Paging appends: the first twenty rows stay in place and in the same order.
        assertEquals(first, titles(l).subList(0, 20));
        assertEquals(List.of("助手1.0.8发布", "年终服务通知", "元旦放假安排", "新增搜索功能", "春节放假安排"), titles(l).subList(20, 25));
        // This second request returns an empty page, so the footer switches to the no-more label
        // and the count stays at 25.
        more.performClick();
        waitUntil(() -> "没有更多了".equals(more.getText().toString()));
        assertEquals(25, titles(l).size());

        // Refresh drops the five appended rows and reloads from the start, so the list ends equal
        // to the first page again.
        l.onRefresh();
        assertTrue(l.isRefreshing());
        waitUntil(() -> !l.isRefreshing());
        assertEquals(first, titles(l));
    }

    @Test
    public void failureCoverWithServerMessage() {
        login("zhangsan", "normal123", "plat_normal");
        UserSharedPreference sp = UserSharedPreference.getSp();
        // Only the token is overwritten, with "expired"; the user id and platform are kept, so the
        // request is sent and then rejected.
        sp.saveSession(sp.getCurrentUserId(), "expired", "plat_normal");
        ViewGroup cover = Robolectric.setupActivity(OfficialMsgListActivity.class).findViewById(R.id.coverlayer_layout);
        // Child 2 of the cover is the view waited for here, and the server's rejection reaches the
        // user as the expired-login toast.
        waitUntil(() -> cover.getChildAt(2).isShown());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
