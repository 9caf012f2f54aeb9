/*
 * Lists drafts stored in the local database newest first, loading all of them in one pass.
 * onLoadData reads every DraftBean row, sorts by time descending, hands the list to the
 * ListViewLayout and shows or hides the empty cover. The adapter built in onCreate renders each
 * draft's title and formatted time in a stock two-line row.
 */
package com.zenbefen.android.publish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingdone.app.R;
import com.dingdone.baseui.listview.DataAdapter;
import com.dingdone.baseui.listview.DataLoadListener;
import com.dingdone.baseui.listview.ListViewLayout;
import com.dingdone.baseui.widget.DDCoverLayer;
import com.zenbefen.android.main.BaseActionBarActivity;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 草稿箱：列出保存在本机（DDSqlite）的草稿，最新的在前；没有草稿时显示空覆盖层。
 */
public class PublishDrafts extends BaseActionBarActivity implements DataLoadListener<ListViewLayout> {
    private DDCoverLayer coverLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_publish_list);
        final ListViewLayout listviewLayout = (ListViewLayout) findViewById(R.id.listviewlayout);
        coverLayer = (DDCoverLayer) findViewById(R.id.coverlayer_layout);
        coverLayer.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty cover reloads through the layout's refresh, picking up drafts
                // saved since.
                listviewLayout.onRefresh();
            }
        });
        // One formatter is created per screen and reused by every row; it formats in the device's
        // default time zone.
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        listviewLayout.getListView().setAdapter(new DataAdapter<DraftBean>() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                DraftBean draft = getItem(position);
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(draft.title);
                ((TextView) convertView.findViewById(android.R.id.text2)).setText(df.format(new Date(draft.time)));
                return convertView;
            }
        });
        // Load-more is off because onLoadData already returns every draft.
        listviewLayout.getListView().setPullLoadEnable(false);
        listviewLayout.setProgressBarColor(themeColor);
        listviewLayout.setListLoadCall(this);
        listviewLayout.firstLoad();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("草稿箱");
        actionBar.setActionView(getActionView(R.drawable.navbar_icon_back_selector));
    }

    @Override
    public void onLoadData(ListViewLayout listView, boolean isRefresh) {
        List<DraftBean> drafts = db.findAllByWhere(DraftBean.class, null);
        Collections.sort(drafts, new Comparator<DraftBean>() {
            @Override
            public int compare(DraftBean a, DraftBean b) {
                // Returns 1 when a is older, so later times sort first; example: times 100 and 200
                // compare to 1, placing 200 before 100.
                return a.time < b.time ? 1 : (a.time == b.time ? 0 : -1);
            }
        });
        listView.appendData(drafts, true);
        // The cover follows the fetched list on every load, so refreshing after the last draft is
        // gone shows the empty screen.
        if (drafts.isEmpty()) {
            coverLayer.showEmpty();
        } else {
            coverLayer.hideAll();
        }
    }
}
