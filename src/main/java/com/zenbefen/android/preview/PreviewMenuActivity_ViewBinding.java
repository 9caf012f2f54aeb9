/*
 * Assigns the activity's cover layer and scroller fields when created and clears them in unbind,
 * which may be called only once.
 */
package com.zenbefen.android.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dingdone.app.R;
import com.dingdone.baseui.listview.XScrollerView;
import com.dingdone.baseui.widget.DDCoverLayer;

/**
 * Binds PreviewMenuActivity's cover layer and scroller from act_preview_main.
 */
public class PreviewMenuActivity_ViewBinding<T extends PreviewMenuActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PreviewMenuActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type.
    target.coverLayer = Utils.findRequiredViewAsType(source, R.id.coverlayer_layout, "field 'coverLayer'", DDCoverLayer.class);
    target.scrollerView = Utils.findRequiredViewAsType(source, R.id.scrollerview, "field 'scrollerView'", XScrollerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coverLayer = null;
    target.scrollerView = null;

    // Setting target to null makes a later unbind throw.
    this.target = null;
  }
}
