/*
 * Connects the layout to PublishIndexPic: the editor_image view is cast into target.indexPic, and
 * its clicks, debounced, call editorImageClick. unbind undoes both and may run only once.
 */
package com.zenbefen.android.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dingdone.app.R;
import com.dingdone.baseui.widget.DDImageView;

public class PublishIndexPic_ViewBinding<T extends PublishIndexPic> implements Unbinder {
  protected T target;

  private View editorImageView;

  @UiThread
  public PublishIndexPic_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view throws, and the message names the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.editor_image, "field 'indexPic' and method 'editorImageClick'");
    target.indexPic = Utils.castView(view, R.id.editor_image, "field 'indexPic'", DDImageView.class);
    editorImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editorImageClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of dereferencing the cleared view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.indexPic = null;

    // Removing the listener drops its captured reference to the activity.
    editorImageView.setOnClickListener(null);
    editorImageView = null;

    this.target = null;
  }
}
