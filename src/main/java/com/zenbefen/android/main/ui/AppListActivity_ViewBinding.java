/*
 * Connects AppListActivity's annotated fields and its click handler to views found inside a given
 * source view, and undoes that on unbind. The constructor looks up each required view by id, casts
 * it to the field's type and stores it in the target. It also gives the five buttons debouncing
 * listeners that forward to target.onClick. unbind clears those fields and listeners so the views
 * no longer reference the activity and the activity no longer references the views.
 */
package com.zenbefen.android.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dingdone.app.R;
import com.dingdone.baseui.widget.DDImageView;
import com.zenbefen.android.main.views.BaleProgressView;
import com.zenbefen.android.main.views.NumberTextView;

/**
 * Generic over T so that subclasses of AppListActivity can be bound by the same code.
 */
public class AppListActivity_ViewBinding<T extends AppListActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to reject a second call.
   */
  protected T target;

  /**
   * These five references are kept only so unbind can remove the listeners set in the constructor.
   */
  private View btnShareView;
  private View btnPreviewView;
  private View btnDownloadView;
  private View btnDraftsView;
  private View btnContentListView;

  /**
   * source is the view that is searched; AppListActivity passes the inflated detail view, not its
   * content root. Each required lookup throws with the quoted field description when the id is
   * absent or of the wrong type, so a layout change shows up here at bind time.
   */
  @UiThread
  public AppListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.rbRelease = Utils.findRequiredViewAsType(source, R.id.rb_release, "field 'rbRelease'", RadioButton.class);
    target.rbDebug = Utils.findRequiredViewAsType(source, R.id.rb_debug, "field 'rbDebug'", RadioButton.class);
    target.typeGroup = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'typeGroup'", RadioGroup.class);
    target.ivAppIcon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'ivAppIcon'", DDImageView.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_appname, "field 'tvAppName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvVersionAndroid = Utils.findRequiredViewAsType(source, R.id.tv_version_android, "field 'tvVersionAndroid'", TextView.class);
    target.versionLayout = Utils.findRequiredViewAsType(source, R.id.layout_version, "field 'versionLayout'", LinearLayout.class);
    target.progressAndroid = Utils.findRequiredViewAsType(source, R.id.progress_android, "field 'progressAndroid'", BaleProgressView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'progressLayout'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivQrcode = Utils.findRequiredViewAsType(source, R.id.iv_erweima, "field 'ivQrcode'", DDImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    // btn_share is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and reused for the listener.
    View view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onClick'");
    target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", LinearLayout.class);
    btnShareView = view;
    // The debouncing listener ignores a second click that arrives while one is still being
    // handled, so a fast double tap starts one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.todayLiveness = Utils.findRequiredViewAsType(source, R.id.tv_today_liveness, "field 'todayLiveness'", NumberTextView.class);
    target.todayActive = Utils.findRequiredViewAsType(source, R.id.tv_today_active, "field 'todayActive'", NumberTextView.class);
    target.monthActive = Utils.findRequiredViewAsType(source, R.id.tv_month_active, "field 'monthActive'", NumberTextView.class);
    target.allActive = Utils.findRequiredViewAsType(source, R.id.tv_all_active, "field 'allActive'", NumberTextView.class);
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", LinearLayout.class);
    // The remaining four buttons have no field, only the handler, so their lookup message names
    // just the method.
    view = Utils.findRequiredView(source, R.id.btn_preview, "method 'onClick'");
    btnPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download, "method 'onClick'");
    btnDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_drafts, "method 'onClick'");
    btnDraftsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_content_list, "method 'onClick'");
    btnContentListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After these assignments the activity must not use these fields again until it binds once
    // more.
    target.rbRelease = null;
    target.rbDebug = null;
    target.typeGroup = null;
    target.ivAppIcon = null;
    target.tvAppName = null;
    target.tvStatus = null;
    target.tvVersionAndroid = null;
    target.versionLayout = null;
    target.progressAndroid = null;
    target.progressLayout = null;
    target.tvTime = null;
    target.ivQrcode = null;
    target.ivShare = null;
    target.tvShare = null;
    target.btnShare = null;
    target.todayLiveness = null;
    target.todayActive = null;
    target.monthActive = null;
    target.allActive = null;
    target.layoutInfo = null;

    // Each listener is removed before its reference is dropped, so the buttons stop holding the
    // target.
    btnShareView.setOnClickListener(null);
    btnShareView = null;
    btnPreviewView.setOnClickListener(null);
    btnPreviewView = null;
    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
    btnDraftsView.setOnClickListener(null);
    btnDraftsView = null;
    btnContentListView.setOnClickListener(null);
    btnContentListView = null;

    // Clearing target last marks the binding as used up for the check at the top of unbind.
    this.target = null;
  }
}
