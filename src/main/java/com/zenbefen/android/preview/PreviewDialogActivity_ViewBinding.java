/*
 * Built with the activity and a root view. It assigns the activity's two buttons and forwards both
 * of their clicks to the activity's single onClick handler. unbind undoes this and may be called
 * only once.
 */
package com.zenbefen.android.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dingdone.app.R;

/**
 * Binds PreviewDialogActivity's back and exit buttons from preview_dialog and sends their clicks
 * to target.onClick.
 */
public class PreviewDialogActivity_ViewBinding<T extends PreviewDialogActivity> implements Unbinder {
  protected T target;

  private View btnBackView;
  private View btnExitView;

  @UiThread
  public PreviewDialogActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent, and the message names the field and the method.
    View view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // Butter Knife's debouncing listener ignores further clicks until the current one is handled,
    // so a double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exit, "field 'btnExit' and method 'onClick'");
    target.btnExit = Utils.castView(view, R.id.btn_exit, "field 'btnExit'", Button.class);
    btnExitView = view;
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
    // A second call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnBack = null;
    target.btnExit = null;

    // Removing the listeners drops the references from the views back to the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnExitView.setOnClickListener(null);
    btnExitView = null;

    this.target = null;
  }
}
