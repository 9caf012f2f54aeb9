/*
 * Builds the main-module preview menu: one button per module that DDConfig.getMainShowModuleList
 * keeps, shown in PreviewDialogActivity's container when the main menu picks it. Buttons whose
 * module passes PreviewGotoUtil.isPreviewListUIType open that module through toListUI; the rest
 * get the disabled color and are turned off.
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
import com.dingdone.commons.config.DDConfig;
import com.dingdone.commons.config.DDModule;
import com.zenbefen.android.preview.utils.PreviewGotoUtil;

import java.util.List;

public class PreviewDialogListUIFragment extends Fragment {
    /**
     * One shared instance for the whole process. Its root is built each time it is shown, from
     * DDConfig.moduleList as it is then.
     */
    private static PreviewDialogListUIFragment instance;
    private LinearLayout root;

    public static PreviewDialogListUIFragment getInstance() {
        // Lazily made on first call; every later call returns the same fragment, so its fields
        // outlive each showing.
        if (instance == null) {
            instance = new PreviewDialogListUIFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (root == null) {
            // Inflated with no parent; the fragment manager adds the returned view to the
            // container itself.
            root = (LinearLayout) inflater.inflate(R.layout.preview_menu_listui, null);
            setData(inflater);
        }
        // A view can have only one parent, so a root still attached elsewhere is detached before
        // being returned.
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view belongs to the activity it was made in; it goes with it.
        root = null;
    }

    private void setData(LayoutInflater inflater) {
        // A null module list leaves the menu empty.
        if (DDConfig.moduleList != null) {
            List<DDModule> moduleList = DDConfig.getMainShowModuleList(DDConfig.moduleList);
            for (int i = 0, size = moduleList.size(); i < size; i++) {
                // Final so the click listener can capture the module for its row.
                final DDModule module = moduleList.get(i);
                LinearLayout item = (LinearLayout) inflater.inflate(R.layout.preview_dialog_item, null);
                Button tv_name = (Button) item.findViewById(R.id.btn_listui);
                tv_name.setText(moduleList.get(i).name);
                root.addView(item);
                // Each row is added before its state is set, so disabled modules still appear, in
                // list order.
                if (PreviewGotoUtil.isPreviewListUIType(module.uiType, module.ui)) {
                    tv_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PreviewGotoUtil.toListUI(module);
                        }
                    });
                    tv_name.setTextColor(getResources().getColor(R.color.preview_dialog_normal_color));
                } else {
                    tv_name.setTextColor(getResources().getColor(R.color.preview_dialog_disable_color));
                    tv_name.setEnabled(false);
                }
            }
        }
    }
}
