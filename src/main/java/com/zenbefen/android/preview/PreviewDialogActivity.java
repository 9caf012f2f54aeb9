/*
 * Hosts the preview menu as a transparent overlay: the shared PreviewDialogMainFragment fills the
 * container at start and on back, its sub-menus call enableBackBtn(true) when they replace it, and
 * exit stops the push service, closes this screen and opens the app list.
 */
package com.zenbefen.android.preview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dingdone.app.R;
import com.zenbefen.android.main.BaseSimpleActivity;
import com.zenbefen.android.main.ui.AppListActivity;
import com.zenbefen.android.preview.utils.PreviewInitUtil;

public class PreviewDialogActivity extends BaseSimpleActivity {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_exit)
    Button btnExit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_dialog);
        // Binding needs the layout set first, so it follows setContentView.
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, PreviewDialogMainFragment.getInstance())
                .commit();
        enableBackBtn(false);
    }

    @OnClick({R.id.btn_back, R.id.btn_exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                enableBackBtn(false);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, PreviewDialogMainFragment.getInstance())
                        .commit();
                break;
            case R.id.btn_exit:
                // The Handler is made on the main thread, so the app list opens there 300 ms
                // later, after finish has already run.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(PreviewDialogActivity.this, AppListActivity.class));
                    }
                }, 300);

                PreviewInitUtil.stopPushService();

                finish();
                break;
        }
    }

    public void enableBackBtn(boolean enable) {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // it toggles.
        btnBack.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }
}
