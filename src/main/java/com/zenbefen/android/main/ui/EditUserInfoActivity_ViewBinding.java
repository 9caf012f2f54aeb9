/*
 * ButterKnife binder for EditUserInfoActivity: the constructor fills the activity's view fields
 * from the layout and wires the picture button, and unbind reverses that once. A lookup throws
 * when a required id is missing or the view has the wrong type, and the quoted description is used
 * in the message. The button is also kept in chosePicView, so unbind can detach its listener after
 * the activity field is cleared.
 */
package com.zenbefen.android.main.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dingdone.app.R;

/**
 * Binds EditUserInfoActivity's avatar area, scroll view and password fields, and sends the picture
 * button to target.choosePic.
 */
public class EditUserInfoActivity_ViewBinding<T extends EditUserInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Same view as target.chosePic, held here so that unbind can remove its listener without relying
   * on the activity's field.
   */
  private View chosePicView;

  @UiThread
  public EditUserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.userCenterLayout = Utils.findRequiredViewAsType(source, R.id.setting_user_center, "field 'userCenterLayout'", RelativeLayout.class);
    target.userHeadImg = Utils.findRequiredViewAsType(source, R.id.user_center_head_img, "field 'userHeadImg'", ImageView.class);
    // One lookup serves both the field and the click handler, so the description names both of
    // them.
    View view = Utils.findRequiredView(source, R.id.iv_choose_pic, "field 'chosePic' and method 'choosePic'");
    target.chosePic = Utils.castView(view, R.id.iv_choose_pic, "field 'chosePic'", ImageView.class);
    chosePicView = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // quick double tap calls choosePic once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePic();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently, because target is null after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userCenterLayout = null;
    target.userHeadImg = null;
    target.chosePic = null;
    target.scrollView = null;
    target.etOldPassword = null;
    target.etNewPassword = null;
    target.etConfirmPassword = null;

    chosePicView.setOnClickListener(null);
    chosePicView = null;

    this.target = null;
  }
}
