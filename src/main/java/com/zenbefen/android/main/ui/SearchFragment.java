/*
 * Displays saved search keys as non-selectable tags in a flow layout, and tapping a tag hands it
 * to the host activity, which must be a SearchActivity because it is cast directly. refreshHistory
 * reloads the keys from DataSharedPreference on every resume and switches between the tag list and
 * the no-history tip. The clear button asks for confirmation before wiping the history and
 * refreshing. Views are bound in onCreateView and unbound in onDestroyView.
 */
package com.zenbefen.android.main.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dingdone.app.R;
import com.dingdone.baseui.context.DDUIApplication;
import com.dingdone.baseui.dialog.DDAlert;
import com.zenbefen.android.main.BaseSimpleFragment;
import com.zenbefen.android.main.util.DataSharedPreference;
import com.zenbefen.android.publish.view.FlowLayout;
import com.zenbefen.android.publish.view.OnTagClickListener;
import com.zenbefen.android.publish.view.TagAdapter;
import com.zenbefen.android.publish.view.TagBaseView;
import com.zenbefen.android.publish.view.TagFlowLayout;

import java.util.List;

public class SearchFragment extends BaseSimpleFragment {

    @BindView(R.id.search_havedata)
    LinearLayout searchTipLayout;
    @BindView(R.id.tagFlow)
    TagFlowLayout tagFlowView;
    @BindView(R.id.search_tips)
    TextView searchTips;
    @BindView(R.id.clear_search)
    ImageView searchClear;

    private Unbinder unbinder;
    private TagAdapter<String> tagAdpter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from DDUIApplication.getView rather than the supplied inflater, so the
        // container is not used here.
        View root = DDUIApplication.getView(mContext, R.layout.fragment_search);
        unbinder = ButterKnife.bind(this, root);

        initSearchList();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the bound views once the fragment's view is gone.
        unbinder.unbind();
    }

    @OnClick(R.id.clear_search)
    void clearSearch(View view) {
        DDAlert.showAlertDialog(mActivity, "历史搜索", "确定删除全部历史记录?", "取消", "确定", new DDAlert.OnAlertDialogCancelListener() {

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }, new DDAlert.OnAlertDialogOkListener() {

            @Override
            public void onOK(Dialog dialog) {
                dialog.dismiss();
                // Clearing runs only when tags are shown; with no history, confirming just closes
                // the dialog.
                if (tagAdpter.getCount() > 0) {
                    DataSharedPreference.getSp().clearSearchHistory();
                    refreshHistory();
                }
            }
        });
    }

    private void initSearchList() {
        // 设置流式适配器
        List<String> datas = DataSharedPreference.getSp().getSearchKeys();
        // The adapter is created once with the keys known when the view is made; refreshHistory
        // later feeds it updated lists.
        tagAdpter = new TagAdapter<String>(datas) {
            @Override
            public TagBaseView initTagView(FlowLayout parent, int position, String t) {
                return new TagBaseView(mContext, t);
            }
        };
        tagFlowView.setAdapter(tagAdpter);
        tagFlowView.setTagSelectable(false);
        // 设置监听
        tagFlowView.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, String tag, FlowLayout parent) {
                ((SearchActivity) getActivity()).goToResultByTip(tag);
                return false;
            }
        });
    }

    private void refreshHistory() {
        List<String> localHistory = DataSharedPreference.getSp().getSearchKeys();
        // A null list and an empty list both count as no history and show the tip text instead of
        // the tags.
        if (localHistory != null && localHistory.size() > 0) {
            searchTipLayout.setVisibility(View.VISIBLE);
            searchTips.setVisibility(View.GONE);
            if (tagAdpter != null) {
                tagAdpter.appendData(localHistory, true);
            }
        } else {
            searchTipLayout.setVisibility(View.GONE);
            searchTips.setVisibility(View.VISIBLE);
        }
        ((SearchActivity) mActivity).clearEditHistory();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume shows any change to the stored keys made while the fragment
        // was in the background.
        refreshHistory();
    }

}
