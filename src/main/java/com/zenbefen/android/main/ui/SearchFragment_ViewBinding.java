/*
 * Connects a SearchFragment to its views. The constructor finds the clear icon, tip layout, tip
 * text and tag flow view in the source view, stores them in the fragment's fields, and sends
 * debounced clicks on the clear icon to clearSearch. unbind undoes all of this and may run only
 * once per binding, because a second call finds target null and throws.
 */
package com.zenbefen.android.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dingdone.app.R;
import com.zenbefen.android.publish.view.TagFlowLayout;

public class SearchFragment_ViewBinding<T extends SearchFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps a reference to the clear icon so unbind can remove its click listener after the
   * fragment's field has been set to null.
   */
  private View view2131558911;

  @UiThread
  public SearchFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.clear_search, "field 'searchClear' and method 'clearSearch'");
    target.searchClear = Utils.castView(view, R.id.clear_search, "field 'searchClear'", ImageView.class);
    view2131558911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearch(p0);
      }
    });
    target.searchTipLayout = Utils.findRequiredViewAsType(source, R.id.search_havedata, "field 'searchTipLayout'", LinearLayout.class);
    target.searchTips = Utils.findRequiredViewAsType(source, R.id.search_tips, "field 'searchTips'", TextView.class);
    target.tagFlowView = Utils.findRequiredViewAsType(source, R.id.tagFlow, "field 'tagFlowView'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of this method, so this check turns a repeated unbind into
    // an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchClear = null;
    target.searchTipLayout = null;
    target.searchTips = null;
    target.tagFlowView = null;

    view2131558911.setOnClickListener(null);
    view2131558911 = null;

    this.target = null;
  }
}
