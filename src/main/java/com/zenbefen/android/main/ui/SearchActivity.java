/*
 * The history fragment fills search_container until a search runs. search then hides the history,
 * shows the result list and starts its first load with the new keyWord. onLoadData asks
 * DataPresenter for one page of results and advances page only on success, while ListLoadCallBack
 * passes the rows or the error to the list and the cover layer. goToResultByTip and
 * clearEditHistory are public ways to fill or clear the search box.
 */
package com.zenbefen.android.main.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dingdone.app.R;
import com.dingdone.base.http.v2.res.NetCode;
import com.dingdone.base.http.v2.res.ObjectRCB;
import com.dingdone.baseui.listview.DataLoadListener;
import com.dingdone.baseui.listview.ListViewLayout;
import com.dingdone.baseui.utils.DDScreenUtils;
import com.dingdone.baseui.widget.DDCoverLayer;
import com.zenbefen.android.main.BaseActionBarActivity;
import com.zenbefen.android.main.util.Constants;
import com.zenbefen.android.main.util.DataPresenter;
import com.zenbefen.android.main.util.DataSharedPreference;
import com.zenbefen.android.main.views.EditSearchView;
import com.zenbefen.android.main.views.ListLoadCallBack;
import com.zenbefen.android.main.views.TwoLineAdapter;

/**
 * 搜索内容：导航栏里是搜索框，下面先显示搜索历史(SearchFragment)，搜索后分页显示服务器返回的结果。
 */
public class SearchActivity extends BaseActionBarActivity implements DataLoadListener<ListViewLayout> {
    private EditSearchView editSearchView;
    private View searchContainer;
    private ListViewLayout listviewLayout;
    private DDCoverLayer coverLayer;
    private String keyWord;
    /*已加载到的页码*/
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);
        searchContainer = findViewById(R.id.search_container);
        listviewLayout = (ListViewLayout) findViewById(R.id.listviewlayout);
        coverLayer = (DDCoverLayer) findViewById(R.id.coverlayer_layout);
        // Tapping the empty view or the failure view shows the spinner again and restarts loading
        // through onRefresh.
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
        listviewLayout.getListView().setAdapter(new TwoLineAdapter("brief"));
        listviewLayout.setProgressBarColor(themeColor);
        listviewLayout.setListLoadCall(this);
        // Only on a fresh start: after recreation the fragment manager restores the existing
        // SearchFragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.search_container, new SearchFragment()).commit();
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setActionView(getActionView(R.drawable.navbar_icon_back_selector));
        // 搜索框占去左右两个按钮之外的宽度
        editSearchView = new EditSearchView(this);
        // Example: if toDip(45) gives 135 and toDip(10) gives 30, a 1080 px wide screen leaves
        // 1080 - 270 - 30 = 780 px for the box.
        int width = getResources().getDisplayMetrics().widthPixels - DDScreenUtils.toDip(45) * 2 - DDScreenUtils.toDip(10);
        editSearchView.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        actionBar.addMenu(0, editSearchView);
        actionBar.addMenu(Constants.NAVBAR_MENU_SEARCH, getActionView(R.drawable.navbar_icon_search_selector));
    }

    @Override
    public void onMenuClick(int mid, View v) {
        if (mid == Constants.NAVBAR_MENU_SEARCH) {
            search();
        }
        // super.onMenuClick runs for every id; for the search icon it runs after search.
        super.onMenuClick(mid, v);
    }

    private void search() {
        // 关键字为空时 verifKeyWord 提示并返回 false
        if (!editSearchView.verifKeyWord()) {
            return;
        }
        // Trimmed, so leading and trailing spaces are neither saved nor sent; " cat " becomes
        // "cat".
        keyWord = editSearchView.getEditText().trim();
        // Saved before the request is made, so the keyword enters the history even if the search
        // then fails.
        DataSharedPreference.getSp().saveSearchKey(keyWord);
        searchContainer.setVisibility(View.GONE);
        listviewLayout.setVisibility(View.VISIBLE);
        coverLayer.showLoading();
        // keyWord is assigned above before firstLoad, so the load asks for the new term.
        listviewLayout.firstLoad();
    }

    /**
     * 点击历史标签：填入搜索框并搜索
     */
    public void goToResultByTip(String tip) {
        editSearchView.setEditText(tip);
        search();
    }

    public void clearEditHistory() {
        editSearchView.clearEdit();
    }

    @Override
    public void onLoadData(final ListViewLayout listView, final boolean isRefresh) {
        // 页码从 1 开始，加载更多时取下一页
        final int loadPage = isRefresh ? 1 : page + 1;
        // A new callback is made for each request, so it remembers whether this load was a
        // refresh.
        final ListLoadCallBack callBack = new ListLoadCallBack(this, listView, coverLayer, isRefresh);
        DataPresenter.search(keyWord, loadPage, new ObjectRCB<String>() {
            @Override
            public void onSuccess(String data) {
                // page moves only on success, so a failed load-more asks for the same page again.
                // Example: with pages 1 and 2 loaded, a load-more asks for 3 and a refresh asks
                // for 1.
                page = loadPage;
                // The response text is parsed as a JSON array of objects before it goes to the
                // list.
                callBack.onSuccess(JSON.parseArray(data, JSONObject.class));
            }

            @Override
            public void onError(NetCode code) {
                callBack.onError(code);
            }
        });
    }
}
