/*
 * Shows a menu with two shortcut buttons, one for the welcome screen and one for the guide, each
 * calling PreviewGotoUtil. One shared instance comes from getInstance. Each time its view is
 * created, each button is enabled or greyed depending on whether that preview is available.
 */
package com.zenbefen.android.preview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dingdone.app.R;
import com.zenbefen.android.preview.utils.PreviewGotoUtil;

/**
 * 快捷入口：启动页、引导页。单例，视图随界面创建和销毁；入口是否可用在每次显示时按已下载的资源刷新
 */
public class PreviewDialogLaunchFragment extends Fragment {
    private static PreviewDialogLaunchFragment instance;

    public static PreviewDialogLaunchFragment getInstance() {
        if (instance == null) {
            instance = new PreviewDialogLaunchFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout_ attributes on the layout's root are not applied.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.preview_menu_listui, null);
        Button btnWelcome = addItem(inflater, root, R.string.title_menu_welcome, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewGotoUtil.toWelcome();
            }
        });
        Button btnGuide = addItem(inflater, root, R.string.title_menu_guide, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewGotoUtil.toGuideActivity();
            }
        });
        setEnable(btnWelcome, PreviewGotoUtil.isPreviewWelcome());
        setEnable(btnGuide, PreviewGotoUtil.isPreviewGuide());
        return root;
    }

    private Button addItem(LayoutInflater inflater, LinearLayout root, int textId, View.OnClickListener listener) {
        LinearLayout item = (LinearLayout) inflater.inflate(R.layout.preview_dialog_item, null);
        Button button = (Button) item.findViewById(R.id.btn_listui);
        button.setText(textId);
        button.setOnClickListener(listener);
        // Items are added in call order, so the welcome entry comes before the guide entry.
        root.addView(item);
        return button;
    }

    private void setEnable(Button button, boolean enable) {
        button.setEnabled(enable);
        // The text color comes from the normal or the disabled resource, so a disabled entry also
        // looks inactive.
        button.setTextColor(getResources().getColor(enable ? R.color.preview_dialog_normal_color : R.color.preview_dialog_disable_color));
    }
}
