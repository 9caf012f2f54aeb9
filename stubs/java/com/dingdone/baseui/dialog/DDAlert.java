// Stand-in for the maker's SDK: alert, progress and menu dialogs (com.dingdone.baseui.dialog).
package com.dingdone.baseui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dingdone.baseui.utils.DDScreenUtils;

import java.util.List;

/** 确认对话框、进度对话框、列表菜单和宫格菜单 */
public class DDAlert {

    public interface OnAlertDialogOkListener {
        void onOK(Dialog dialog);
    }

    public interface OnAlertDialogCancelListener {
        void onCancel(Dialog dialog);
    }

    public interface OnAlertMenuSelect {
        /** whichButton 为菜单项的序号 */
        void onClickMenu(Dialog dialog, int whichButton, String btnText);

        void onCancel(Dialog dialog);
    }

    public static Dialog showAlertDialog(Context context, String title, String message,
                                         OnAlertDialogCancelListener cancelListener, OnAlertDialogOkListener okListener) {
        return showAlertDialog(context, title, message, "取消", "确定", cancelListener, okListener);
    }

    public static Dialog showAlertDialog(Context context, String title, String message, String cancelText, String okText,
                                         final OnAlertDialogCancelListener cancelListener, final OnAlertDialogOkListener okListener) {
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (cancelListener != null) {
                            cancelListener.onCancel((Dialog) d);
                        }
                    }
                })
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (okListener != null) {
                            okListener.onOK((Dialog) d);
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    public static Dialog showAlertProgress(Context context, String message) {
        return showAlertProgress(context, message, true);
    }

    /** 转圈加提示文字，cancelable=false 时只能由代码关闭 */
    public static Dialog showAlertProgress(Context context, String message, boolean cancelable) {
        int p = DDScreenUtils.toDip(20);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(p, p, p, p);
        layout.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText(message);
        tv.setPadding(p, 0, 0, 0);
        layout.addView(tv);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).setCancelable(cancelable).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static Dialog showListMenu(Context context, final List<DDAlertMenuItem> items, final OnAlertMenuSelect select) {
        String[] titles = new String[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = items.get(i).title;
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        select.onClickMenu((Dialog) d, which, items.get(which).title);
                    }
                })
                .create();
        return showMenu(dialog, select);
    }

    /** 宫格菜单，每行 4 个，图标在上文字在下 */
    public static Dialog showGridMenu(final Context context, final List<DDAlertMenuItem> items, final OnAlertMenuSelect select) {
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setPadding(0, DDScreenUtils.toDip(16), 0, DDScreenUtils.toDip(16));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                DDAlertMenuItem item = items.get(position);
                LinearLayout cell = new LinearLayout(context);
                cell.setOrientation(LinearLayout.VERTICAL);
                cell.setGravity(Gravity.CENTER_HORIZONTAL);
                cell.setPadding(0, DDScreenUtils.toDip(8), 0, DDScreenUtils.toDip(8));
                ImageView icon = new ImageView(context);
                icon.setImageResource(item.icon);
                cell.addView(icon, new LinearLayout.LayoutParams(DDScreenUtils.toDip(48), DDScreenUtils.toDip(48)));
                TextView title = new TextView(context);
                title.setText(item.title);
                title.setGravity(Gravity.CENTER);
                title.setTextColor(Color.parseColor(item.textColor));
                cell.addView(title);
                return cell;
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(grid).create();
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select.onClickMenu(dialog, position, items.get(position).title);
            }
        });
        return showMenu(dialog, select);
    }

    /** 菜单带取消按钮；取消按钮、返回键和点外部都回调 onCancel */
    private static Dialog showMenu(AlertDialog dialog, final OnAlertMenuSelect select) {
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                select.onCancel((Dialog) d);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                select.onCancel((Dialog) d);
            }
        });
        dialog.show();
        return dialog;
    }
}
