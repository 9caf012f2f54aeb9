/*
 * Handles one page of a list request. It passes the page and isRefresh on to the ListViewLayout,
 * then shows the empty, failure or no cover layer depending on what the list holds afterwards.
 */
package com.zenbefen.android.main.views;

import com.alibaba.fastjson.JSONObject;
import com.dingdone.base.http.v2.res.NetCode;
import com.dingdone.base.http.v2.res.ObjectRCB;
import com.dingdone.baseui.dialog.DDToast;
import com.dingdone.baseui.listview.ListViewLayout;
import com.dingdone.baseui.widget.DDCoverLayer;
import com.zenbefen.android.main.BaseActionBarActivity;

import java.util.List;

/**
 * 列表分页请求的回调：数据交给列表，列表为空时显示空白层；失败时提示，列表为空时显示失败层。
 */
public class ListLoadCallBack extends ObjectRCB<List<JSONObject>> {
    private final BaseActionBarActivity activity;
    private final ListViewLayout listView;
    private final DDCoverLayer coverLayer;
    private final boolean isRefresh;

    public ListLoadCallBack(BaseActionBarActivity activity, ListViewLayout listView, DDCoverLayer coverLayer, boolean isRefresh) {
        this.activity = activity;
        this.listView = listView;
        this.coverLayer = coverLayer;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onSuccess(List<JSONObject> items) {
        // Skips all view work once the activity is gone.
        if (activity.activityIsNULL()) {
            return;
        }
        listView.appendData(items, isRefresh);
        // Checked after appending, so an empty page added to earlier items still hides the cover.
        if (listView.getListView().getMyAdapter().getCount() == 0) {
            coverLayer.showEmpty();
        } else {
            coverLayer.hideAll();
        }
    }

    @Override
    public void onError(NetCode code) {
        if (activity.activityIsNULL()) {
            return;
        }
        listView.showFailure();
        DDToast.showToast(activity, code.msg);
        // Items already shown stay visible; the failure layer only covers an empty list.
        if (listView.getListView().getMyAdapter().getCount() == 0) {
            coverLayer.showFailure();
        }
    }
}
