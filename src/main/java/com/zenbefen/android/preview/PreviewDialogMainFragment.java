package com.zenbefen.android.preview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dingdone.app.R;
import com.zenbefen.android.preview.utils.PreviewGotoUtil;

/**
 * Top preview menu. A single shared instance whose view and listeners are made each time it is
 * shown.
 */
public class PreviewDialogMainFragment extends Fragment {
    private static PreviewDialogMainFragment instance;
    private View root;

    public static PreviewDialogMainFragment getInstance() {
        if (instance == null) {
            instance = new PreviewDialogMainFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Listeners are bound on each inflation; the view is dropped in onDestroyView.
        if (root == null) {
            root = inflater.inflate(R.layout.preview_menu_main, null);
            root.findViewById(R.id.btn_mainui).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreviewGotoUtil.toMainUI();
                }
            });
            //首页模块
            root.findViewById(R.id.btn_module_main).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PreviewDialogActivity) getActivity()).enableBackBtn(true);
                    // Sub-menus are shared singletons too, and build their list each time.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container, PreviewDialogListUIFragment.getInstance())
                            .commit();
                }
            });
            //其他模块
            root.findViewById(R.id.btn_module_other).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PreviewDialogActivity) getActivity()).enableBackBtn(true);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container, PreviewDialogOtherFragment.getInstance())
                            .commit();
                }
            });
            //快捷入口
            root.findViewById(R.id.btn_launcher).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PreviewDialogActivity) getActivity()).enableBackBtn(true);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container, PreviewDialogLaunchFragment.getInstance())
                            .commit();
                }
            });
        }

        // Detaches the reused view from its old container. Returning a view that still has a
        // parent would throw when the new container adds it.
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

}
