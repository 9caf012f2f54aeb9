/*
 * Shows one module's fragment full screen for preview: onCreate reads the serialized DDModule from
 * the "module" extra, updatePreviewListUI asks getModuleFragment which fragment fits it, and the
 * result replaces whatever sits in detail_container. Of the DDHomeEvent callbacks, only the left
 * click acts, closing the activity; the other two do nothing.
 */
package com.zenbefen.android.preview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.dingdone.app.R;
import com.dingdone.baseui.dialog.DDToast;
import com.dingdone.commons.config.DDConfig;
import com.dingdone.commons.config.DDModule;
import com.dingdone.commons.control.DDController;
import com.dingdone.commons.interfaces.DDHomeEvent;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.preview.utils.PreviewGotoUtil;

public class BasePreviewModuleActivity extends BaseSimpleActivity implements DDHomeEvent {
    private Fragment currentFragment;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dd_detail_layout);
        // The extra must be present, since getModuleFragment reads module.id at once.
        DDModule module = (DDModule) getIntent().getSerializableExtra("module");
        updatePreviewListUI(module);
    }

    public void updatePreviewListUI(DDModule module) {
        currentFragment = getModuleFragment(module);
        if (currentFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.detail_container,
                            currentFragment);
            // commitAllowingStateLoss lets the swap go through even if it runs after the
            // activity's state is saved, at the cost of that change not being restored.
            transaction.commitAllowingStateLoss();
        } else {
            DDToast.showToast(mContext, getResources().getString(R.string.toast_module_invalid));
        }
    }

    private Fragment getModuleFragment(DDModule module) {
        Fragment fragment;
        // An id of "0" picks the more screen without reading uiType; any other id needs a non-null
        // uiType here. Later checks put the constant first, so a null ui falls through to the
        // generic branch.
        if (module.id.equals("0") || module.uiType.equalsIgnoreCase("more")) {
            fragment = PreviewGotoUtil.getFragmentMore();
            Bundle bundle = new Bundle();
            bundle.putSerializable("module", module);
            fragment.setArguments(bundle);
        } else if ("soli".equalsIgnoreCase(module.uiType)) {
            if ("weather".equalsIgnoreCase(module.ui)) {
                String city = null;
                // Either config level may be missing; then city stays null and the weather
                // fragment gets a null "city" argument.
                if (DDConfig.appConfig != null && DDConfig.appConfig.appInfo != null) {
                    city = DDConfig.appConfig.appInfo.city;
                }
                fragment = DDController.getModuleByName(module.ui);
                Bundle bundle = new Bundle();
                bundle.putSerializable("module", module);
                bundle.putString("city", city);
                fragment.setArguments(bundle);
            } else if ("aboutus".equalsIgnoreCase(module.ui)) {
                fragment = DDController.getModuleByName(module.ui);
                Bundle bundle = new Bundle();
                bundle.putSerializable("module", module);
                fragment.setArguments(bundle);
            } else {
                // Modules without a named fragment are built from their component config, looked
                // up by module id.
                fragment = DDController.getModuleFragment(mContext, module, DDConfig.getComponentConfig(module.id));
            }
        } else {
            fragment = DDController.getModuleFragment(mContext, module, DDConfig.getComponentConfig(module.id));
        }
        return fragment;
    }

    @Override
    public void switchModule(DDModule module) {

    }

    @Override
    public void moduleLeftClick() {
        finish();
    }

    @Override
    public void moduleRightClick() {
    }

}
