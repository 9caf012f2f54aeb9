/*
 * ButterKnife binder for OfficialMsgListActivity that assigns the list layout and the cover layer
 * when it is built and nulls them in unbind; it has no click handlers, so target is the only
 * reference it keeps.
 */
package com.zenbefen.android.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dingdone.app.R;
import com.dingdone.baseui.listview.ListViewLayout;
import com.dingdone.baseui.widget.DDCoverLayer;

/**
 * Binds OfficialMsgListActivity's list and cover layer.
 */
public class OfficialMsgListActivity_ViewBinding<T extends OfficialMsgListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OfficialMsgListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent or if the view found is not a ListViewLayout.
    target.listviewLayout = Utils.findRequiredViewAsType(source, R.id.listviewlayout, "field 'listviewLayout'", ListViewLayout.class);
    target.coverLayer = Utils.findRequiredViewAsType(source, R.id.coverlayer_layout, "field 'coverLayer'", DDCoverLayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listviewLayout = null;
    target.coverLayer = null;

    this.target = null;
  }
}
