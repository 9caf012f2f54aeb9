// Stand-in for the maker's SDK: the "more" page of main UI theme 1, listing the modules not on the main page (com.dingdone.app.mainui1).
package com.dingdone.app.mainui1;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dingdone.commons.config.DDConfig;
import com.dingdone.commons.config.DDModule;
import com.dingdone.commons.control.DDController;

public class MoreFragment1 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DDModule module = (DDModule) getArguments().getSerializable("module");
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(DDController.newText(getActivity(), module.name));
        if (DDConfig.moduleList != null) {
            for (DDModule other : DDConfig.moduleList) {
                if (other.isMainShow) {
                    continue;
                }
                root.addView(DDController.moduleButton(getActivity(), other));
            }
        }
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(root);
        return scroll;
    }
}
