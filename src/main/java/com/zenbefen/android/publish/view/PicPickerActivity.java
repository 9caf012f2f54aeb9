/*
 * Lets the user pick up to a given number of device images from a grid and returns the chosen file
 * paths. onCreate loads every image path from MediaStore into pics; the grid adapter draws each
 * path and the click listener toggles it in selected. The adapter reads selected to draw a border,
 * and the submit menu returns selected in the order the images were picked.
 */
package com.zenbefen.android.publish.view;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dingdone.app.R;
import com.dingdone.baseui.dialog.DDToast;
import com.zenbefen.android.main.BaseActionBarActivity;
import com.zenbefen.android.main.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图：网格显示设备上的图片（最新的在前），最多选 extra "maxcount" 张，
 * 确定后以 String ArrayList extra "pics" 返回所选路径。
 */
public class PicPickerActivity extends BaseActionBarActivity {
    /**
     * All image paths, filled once by loadPics before the adapter exists.
     */
    private final List<String> pics = new ArrayList<String>();
    /**
     * ArrayList rather than List because putStringArrayListExtra requires one; contains and remove
     * scan it linearly.
     */
    private final ArrayList<String> selected = new ArrayList<String>();
    private int maxCount;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pic_picker);
        // A missing extra means a single image may be picked.
        maxCount = getIntent().getIntExtra("maxcount", 1);
        loadPics();
        GridView gridView = (GridView) findViewById(R.id.gv_pics);
        // Square cells one third of the screen width; example: a 1080 px wide screen gives 360 px
        // cells.
        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public Object getItem(int position) {
                return pics.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = (ImageView) convertView;
                if (iv == null) {
                    iv = new ImageView(mContext);
                    iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                String path = pics.get(position);
                // 选中的图片加主题色边框
                boolean isSelected = selected.contains(path);
                // The padding exposes the background as a frame: 360 px cells get an 18 px
                // theme-colour border. Both are set on every bind so a recycled view doesn't keep
                // an old selection.
                int p = isSelected ? size / 20 : 0;
                iv.setPadding(p, p, p, p);
                iv.setBackgroundColor(isSelected ? themeColor : Color.TRANSPARENT);
                Glide.with(mActivity).load(new File(path)).centerCrop().into(iv);
                return iv;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = pics.get(position);
                // A second tap deselects; at the limit a new pick is refused with a toast and
                // nothing redraws.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= maxCount) {
                    DDToast.showToast(mContext, "最多选择" + maxCount + "张图片");
                    return;
                } else {
                    selected.add(path);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void loadPics() {
        // Runs synchronously on the UI thread; a null cursor leaves the grid empty, and rows
        // without a path are skipped.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            if (path != null) {
                pics.add(path);
            }
        }
        cursor.close();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("选择图片");
        actionBar.setActionView(getActionView(R.drawable.navbar_icon_back_selector));
        actionBar.addMenu(Constants.NAVBAR_MENU_SUBMIT, getActionView(R.drawable.navbar_icon_ok_selector));
    }

    @Override
    public void onMenuClick(int mid, View v) {
        if (mid == Constants.NAVBAR_MENU_SUBMIT) {
            // With nothing picked, the screen stays open and super is not called.
            if (selected.isEmpty()) {
                DDToast.showToast(mContext, "请选择图片");
                return;
            }
            Intent data = new Intent();
            data.putStringArrayListExtra("pics", selected);
            setResult(RESULT_OK, data);
            finish();
        }
        // Reached for other menu ids and, on submit, after finish().
        super.onMenuClick(mid, v);
    }
}
