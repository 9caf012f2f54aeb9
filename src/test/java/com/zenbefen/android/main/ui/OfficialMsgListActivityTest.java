package com.zenbefen.android.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dingdone.app.R;
import com.dingdone.baseui.listview.ListViewLayout;
import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.main.UserSharedPreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J20: the official messages. */
public class OfficialMsgListActivityTest extends AppTestBase {

    @Test
    public void messagesLoadedAndRefreshReplacesThem() {
        login("zhangsan", "normal123", "plat_normal");
        OfficialMsgListActivity m = Robolectric.setupActivity(OfficialMsgListActivity.class);
        ListViewLayout l = m.findViewById(R.id.listviewlayout);
        waitUntil(() -> !m.findViewById(R.id.coverlayer_layout).isShown());
        List<String> all = List.of("平台升级公告", "新增预览功能", "端午节放假安排");
        assertEquals(all, titles(l));

        l.onRefresh();
        assertTrue(l.isRefreshing());
        waitUntil(() -> !l.isRefreshing());
        assertEquals(all, titles(l));
    }

    @Test
    public void failureCoverWithServerMessage() {
        login("zhangsan", "normal123", "plat_normal");
        UserSharedPreference sp = UserSharedPreference.getSp();
        sp.saveSession(sp.getCurrentUserId(), "expired", "plat_normal");
        ViewGroup cover = Robolectric.setupActivity(OfficialMsgListActivity.class).findViewById(R.id.coverlayer_layout);
        waitUntil(() -> cover.getChildAt(2).isShown());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
