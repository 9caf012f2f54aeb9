/*
 * ButterKnife binder for WeloginActivity. The constructor binds three buttons, casting each to
 * Button, storing it in a private view field and giving it a debounced listener that forwards to
 * target.onClick; it then binds the message TextView. Each lookup throws when its id is missing or
 * the view type differs. unbind nulls the four activity fields, removes the listeners and clears
 * target, and it throws if run twice.
 */
package com.zenbefen.android.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dingdone.app.R;

/**
 * Binds WeloginActivity's message and its three buttons; the buttons go to target.onClick.
 */
public class WeloginActivity_ViewBinding<T extends WeloginActivity> implements Unbinder {
  protected T target;

  /**
   * Private references that only unbind uses, to remove the three listeners.
   */
  private View btnLoginView;
  private View btnCancelView;
  private View btnLogoffView;

  @UiThread
  public WeloginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // The listener captures target, so the button keeps the activity reachable until unbind
    // removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logoff, "field 'btnLogoff' and method 'onClick'");
    target.btnLogoff = Utils.castView(view, R.id.btn_logoff, "field 'btnLogoff'", Button.class);
    btnLogoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvMsg has no click binding, so no private reference is kept for it.
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnLogin = null;
    target.btnCancel = null;
    target.btnLogoff = null;
    target.tvMsg = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    btnLogoffView.setOnClickListener(null);
    btnLogoffView = null;

    // Set last, so the null check at the top of unbind rejects any later call.
    this.target = null;
  }
}
