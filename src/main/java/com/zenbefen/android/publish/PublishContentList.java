/*
 * Shows the user's published items as a paged, pull-to-refresh list fed by the helper/content/list
 * endpoint. onCreate wires ListViewLayout to this activity's onLoadData, which builds the session,
 * page and page-size parameters and hands the reply to ListLoadCallBack together with the cover
 * layer. The page field advances only in that callback's success path, so it names the last page
 * that loaded successfully.
 */
package com.zenbefen.android.publish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dingdone.app.R;
import com.dingdone.base.http.v2.volley.DDParamter;
import com.dingdone.baseui.listview.DataLoadListener;
import com.dingdone.baseui.listview.ListViewLayout;
import com.dingdone.baseui.widget.DDCoverLayer;
import com.zenbefen.android.main.BaseActionBarActivity;
import com.zenbefen.android.main.UserSharedPreference;
import com.zenbefen.android.main.ui.SearchActivity;
import com.zenbefen.android.main.util.Constants;
import com.zenbefen.android.main.util.Presenter;
import com.zenbefen.android.main.views.ListLoadCallBack;
import com.zenbefen.android.main.views.TwoLineAdapter;

import java.util.List;

/**
 * 发稿记录：分页列出用户发布的内容，可刷新、加载更多，无数据/失败时显示覆盖层；导航栏搜索进入 SearchActivity。
 */
public class PublishContentList extends BaseActionBarActivity implements DataLoadListener<ListViewLayout> {
    private static final int PAGE_SIZE = 20;
    private ListViewLayout listviewLayout;
    private DDCoverLayer coverLayer;
    /*已加载到的页码*/
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_list);
        listviewLayout = (ListViewLayout) findViewById(R.id.listviewlayout);
        coverLayer = (DDCoverLayer) findViewById(R.id.coverlayer_layout);
        // One handler for both the empty and the failed state: it shows the spinner again and
        // reruns the list refresh.
        View.OnClickListener reloadListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coverLayer.showLoading();
                listviewLayout.onRefresh();
            }
        };
        coverLayer.setEmptyClickListener(reloadListener);
        coverLayer.setFailureClickLisntener(reloadListener);
        coverLayer.setProgressBarColor(themeColor);
        coverLayer.showLoading();
        listviewLayout.getListView().setAdapter(new TwoLineAdapter("brief"));
        listviewLayout.setProgressBarColor(themeColor);
        listviewLayout.setListLoadCall(this);
        // firstLoad starts the initial load through the listener set just above, while the cover
        // layer already shows loading.
        listviewLayout.firstLoad();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("发稿记录");
        actionBar.setActionView(getActionView(R.drawable.navbar_icon_back_selector));
        actionBar.addMenu(Constants.NAVBAR_MENU_SEARCH, getActionView(R.drawable.navbar_icon_search_selector));
    }

    @Override
    public void onMenuClick(int mid, View v) {
        if (mid == Constants.NAVBAR_MENU_SEARCH) {
            startActivity(new Intent(mActivity, SearchActivity.class));
        }
        // super still runs for every menu id, search included.
        super.onMenuClick(mid, v);
    }

    @Override
    public void onLoadData(final ListViewLayout listView, final boolean isRefresh) {
        // 页码从 1 开始，加载更多时取下一页
        final int loadPage = isRefresh ? 1 : page + 1;
        DDParamter params = new DDParamter();
        params.add("sessionid", UserSharedPreference.getSp().getToken());
        params.add("page", loadPage);
        params.add("page_size", PAGE_SIZE);
        Presenter.GET(Presenter.getRequestUrl("helper/content/list", true), params, new ListLoadCallBack(this, listView, coverLayer, isRefresh) {
            @Override
            public void onSuccess(List<JSONObject> contents) {
                // page changes only on success, so a failed load-more retries the same page and a
                // failed refresh keeps the old count.
                page = loadPage;
                super.onSuccess(contents);
            }
        });
    }
}
