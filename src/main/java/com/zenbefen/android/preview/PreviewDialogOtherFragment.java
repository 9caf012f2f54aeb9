/*
 * Builds the preview menu for other modules in PreviewDialogActivity's container: setData filters
 * DDConfig.moduleList down to modules whose isMainShow is false, then adds one button row per
 * module. Rows whose type PreviewGotoUtil.isPreviewListUIType accepts open the module through
 * toListUI; the others get the disabled color and are switched off, but stay listed.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the modules not flagged isMainShow, with the same single instance and view behaviour
 * as the main-module list.
 */
public class PreviewDialogOtherFragment extends Fragment {
    private static PreviewDialogOtherFragment instance;
    private LinearLayout root;

    public static PreviewDialogOtherFragment getInstance() {
        // First call creates the fragment; PreviewDialogMainFragment then reuses it on every open
        // of this menu.
        if (instance == null) {
            instance = new PreviewDialogOtherFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root is null on first use and after onDestroyView, so the rows are rebuilt then;
        // otherwise the existing rows are reused as they are.
        if (root == null) {
            root = (LinearLayout) inflater.inflate(R.layout.preview_menu_listui, null);
            setData(inflater);
        }
        // Detaching a still-attached root avoids adding a view that already has a parent to the
        // new container.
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
        // With no module list no rows are added and the menu shows nothing.
        if (DDConfig.moduleList != null) {
            // Keeps the order of DDConfig.moduleList, read each time the view is built.
            List<DDModule> moduleList = new ArrayList<>();
            for (int i = 0; i < DDConfig.moduleList.size(); i++) {
                if (!DDConfig.moduleList.get(i).isMainShow) {
                    moduleList.add(DDConfig.moduleList.get(i));
                }
            }
            for (int i = 0, size = moduleList.size(); i < size; i++) {
                // Final so each row's listener keeps its own module rather than the loop index.
                final DDModule module = moduleList.get(i);
                LinearLayout item = (LinearLayout) inflater.inflate(R.layout.preview_dialog_item, null);
                Button tv_name = (Button) item.findViewById(R.id.btn_listui);
                tv_name.setText(moduleList.get(i).name);
                root.addView(item);

                // Enabled state and color are decided per module; a disabled button ignores clicks
                // and has no listener.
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
