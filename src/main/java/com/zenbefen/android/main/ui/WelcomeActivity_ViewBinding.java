/*
 * ButterKnife binder for WelcomeActivity. For each of the three buttons the constructor finds the
 * view once, casts it into the matching LinearLayout field, keeps it in a private field and
 * attaches a debounced listener that forwards to target.onClick. The one handler receives all
 * three taps and gets the tapped view to tell them apart. unbind clears the activity fields,
 * detaches each listener and nulls target last; a second call throws.
 */
package com.zenbefen.android.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dingdone.app.R;

/**
 * Binds WelcomeActivity's three platform buttons and sends their clicks to target.onClick.
 */
public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  private View btnLoginNormalView;
  private View btnLoginMediaView;
  private View btnLoginBusinessView;

  @UiThread
  public WelcomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_login_normal, "field 'btnLoginNormal' and method 'onClick'");
    // castView throws if the view with this id is not a LinearLayout, naming the field in the
    // message.
    target.btnLoginNormal = Utils.castView(view, R.id.btn_login_normal, "field 'btnLoginNormal'", LinearLayout.class);
    // Private copy that unbind uses to remove the listener after the activity field has been
    // nulled.
    btnLoginNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_media, "field 'btnLoginMedia' and method 'onClick'");
    target.btnLoginMedia = Utils.castView(view, R.id.btn_login_media, "field 'btnLoginMedia'", LinearLayout.class);
    btnLoginMediaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_business, "field 'btnLoginBusiness' and method 'onClick'");
    target.btnLoginBusiness = Utils.castView(view, R.id.btn_login_business, "field 'btnLoginBusiness'", LinearLayout.class);
    btnLoginBusinessView = view;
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
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnLoginNormal = null;
    target.btnLoginMedia = null;
    target.btnLoginBusiness = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners that capture target.
    btnLoginNormalView.setOnClickListener(null);
    btnLoginNormalView = null;
    btnLoginMediaView.setOnClickListener(null);
    btnLoginMediaView = null;
    btnLoginBusinessView.setOnClickListener(null);
    btnLoginBusinessView = null;

    this.target = null;
  }
}
