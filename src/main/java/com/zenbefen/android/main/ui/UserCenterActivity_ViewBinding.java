/*
 * ButterKnife binder for UserCenterActivity. The constructor assigns five display fields, then
 * gives each setting row its own debounced listener that forwards the tapped view to
 * target.onClick. A single handler therefore receives all the row taps and has the view to tell
 * them apart. The rows are not assigned to activity fields, so the private fields here are the
 * only references unbind has to them. A missing id or a wrong view type throws while the binder is
 * built.
 */
package com.zenbefen.android.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dingdone.app.R;

/**
 * Binds UserCenterActivity's avatar, push switch and labels, and sends the eight setting rows to
 * target.onClick.
 */
public class UserCenterActivity_ViewBinding<T extends UserCenterActivity> implements Unbinder {
  protected T target;

  /**
   * Row views held only by this binder; unbind needs these references to remove their listeners.
   */
  private View userCenterHelpView;
  private View userCenterMessageView;
  private View userCenterPushNotifyView;
  private View userCenterClearCacheView;
  private View userCenterUpdateView;
  private View userCenterFeedbackView;
  private View userCenterSwitchView;
  private View userCenterLogoutView;

  @UiThread
  public UserCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // view is reused for each row in turn, and each row's own field keeps the individual
    // reference.
    View view;
    target.userHeadImg = Utils.findRequiredViewAsType(source, R.id.user_center_head_img, "field 'userHeadImg'", ImageView.class);
    // Field ids and click ids differ: the checkbox is setting_notify, while the tappable row is
    // user_center_push_notify.
    target.pushNotify = Utils.findRequiredViewAsType(source, R.id.setting_notify, "field 'pushNotify'", CheckBox.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.setting_cache_size, "field 'tvCacheSize'", TextView.class);
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.setting_app_version, "field 'tvAppVersion'", TextView.class);
    target.tvAppVersionCode = Utils.findRequiredViewAsType(source, R.id.app_version_code, "field 'tvAppVersionCode'", TextView.class);
    // Only a method is bound here, so findRequiredView is used without castView and no activity
    // field is set.
    view = Utils.findRequiredView(source, R.id.user_center_help, "method 'onClick'");
    userCenterHelpView = view;
    // Debouncing state is shared by all DebouncingOnClickListener instances, so a tap on one row
    // also blocks taps on the other rows until the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_center_message, "method 'onClick'");
    userCenterMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_center_push_notify, "method 'onClick'");
    userCenterPushNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_center_clear_cache, "method 'onClick'");
    userCenterClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_center_update, "method 'onClick'");
    userCenterUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_center_feedback, "method 'onClick'");
    userCenterFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_center_switch, "method 'onClick'");
    userCenterSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_center_logout, "method 'onClick'");
    userCenterLogoutView = view;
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
    // Throws on a second call, because target is set to null only at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity fields are cleared first; then each row's listener is removed and its reference
    // dropped.
    target.userHeadImg = null;
    target.pushNotify = null;
    target.tvCacheSize = null;
    target.tvAppVersion = null;
    target.tvAppVersionCode = null;

    userCenterHelpView.setOnClickListener(null);
    userCenterHelpView = null;
    userCenterMessageView.setOnClickListener(null);
    userCenterMessageView = null;
    userCenterPushNotifyView.setOnClickListener(null);
    userCenterPushNotifyView = null;
    userCenterClearCacheView.setOnClickListener(null);
    userCenterClearCacheView = null;
    userCenterUpdateView.setOnClickListener(null);
    userCenterUpdateView = null;
    userCenterFeedbackView.setOnClickListener(null);
    userCenterFeedbackView = null;
    userCenterSwitchView.setOnClickListener(null);
    userCenterSwitchView = null;
    userCenterLogoutView.setOnClickListener(null);
    userCenterLogoutView = null;

    // Nulling target last marks the binding as cleared for the check at the top.
    this.target = null;
  }
}
