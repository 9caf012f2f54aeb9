/*
 * Shows official messages as a refreshable, paged list. The cover layer starts in its loading
 * state, and tapping its empty or failure view refreshes the list. onLoadData is registered as the
 * layout's load callback and fetches 20 items per page. ListLoadCallBack receives the list, the
 * cover layer and the refresh flag to apply each result.
 */
package com.zenbefen.android.main.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dingdone.app.R;
import com.dingdone.base.http.v2.volley.DDParamter;
import com.dingdone.baseui.listview.DataAdapter;
import com.dingdone.baseui.listview.DataLoadListener;
import com.dingdone.baseui.listview.ListViewLayout;
import com.dingdone.baseui.widget.DDCoverLayer;
import com.zenbefen.android.main.BaseActionBarActivity;
import com.zenbefen.android.main.UserSharedPreference;
import com.zenbefen.android.main.util.Presenter;
import com.zenbefen.android.main.views.ListLoadCallBack;
import com.zenbefen.android.main.views.TwoLineAdapter;

public class OfficialMsgListActivity extends BaseActionBarActivity implements DataLoadListener<ListViewLayout> {
    @BindView(R.id.listviewlayout)
    ListViewLayout listviewLayout;
    @BindView(R.id.coverlayer_layout)
    DDCoverLayer coverLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_help_list);
        ButterKnife.bind(this);
        // coverlayer
        View.OnClickListener reloadListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listviewLayout.onRefresh();
            }
        };
        // Empty and failure views share one listener, so either one retries with a full refresh.
        coverLayer.setEmptyClickListener(reloadListener);
        coverLayer.setFailureClickLisntener(reloadListener);
        coverLayer.setProgressBarColor(themeColor);
        coverLayer.showLoading();
        // listviewlayout
        listviewLayout.setProgressBarColor(themeColor);
        listviewLayout.getListView().setAdapter(new TwoLineAdapter("content"));
        listviewLayout.setListLoadCall(this);
        listviewLayout.firstLoad();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("官方消息");
        actionBar.setActionView(getActionView(R.drawable.navbar_icon_back_selector));
    }


    @Override
    public void onLoadData(final ListViewLayout listView, final boolean isRefresh) {
        if (isRefresh) {
            // A refresh shows the list's own progress indicator; loading more does not.
            listView.getListView().showRefreshProgress();
        }
        // The offset is the number of rows already shown: a refresh restarts at 0, while loading
        // more after 20 rows asks for offset 20, that is items 20 to 39.
        int offset = 0;
        DataAdapter adapter = (DataAdapter) listView.getListView().getMyAdapter();
        if (!isRefresh) {
            offset = adapter.getCount();
        }
        DDParamter params = new DDParamter();
        params.add("count", "" + 20);
        params.add("offset", "" + offset);
        // The stored token is sent as the sessionid parameter of the request.
        params.add("sessionid", UserSharedPreference.getSp().getToken());
        Presenter.GET(Presenter.getRequestUrl("helper/message"), params, new ListLoadCallBack(this, listView, coverLayer, isRefresh));
    }
}
