/*
 * Lets the signed-in user replace their avatar. The stored UserInfo fills the title and a circular
 * head image, and tapping the picker offers gallery or camera. Either source comes back through
 * onActivityResult, which hands the image to the system crop activity via startPhotoZoom. The crop
 * result (request CLIP_PIC) is saved as a PNG, shown at once and sent by uploadAvatar, whose
 * success writes the returned avatar back into UserInfo and persists it. The fields bitmap and
 * filePath live from the crop result until onDestroy, which deletes the saved files and recycles
 * the bitmap.
 */
package com.zenbefen.android.main.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.Transformation;
import com.dingdone.app.R;
import com.dingdone.base.http.RequestParams;
import com.dingdone.base.http.v2.res.NetCode;
import com.dingdone.base.http.v2.res.ObjectRCB;
import com.dingdone.base.image.DDImageLoader;
import com.dingdone.base.utils.DDBitmapUtils;
import com.dingdone.baseui.dialog.DDAlert;
import com.dingdone.baseui.dialog.DDAlertMenuItem;
import com.dingdone.baseui.dialog.DDToast;
import com.zenbefen.android.main.BaseActionBarActivity;
import com.zenbefen.android.main.UserSharedPreference;
import com.zenbefen.android.main.bean.UserInfo;
import com.zenbefen.android.main.util.Constants;
import com.zenbefen.android.main.util.Presenter;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class EditUserInfoActivity extends BaseActionBarActivity {

    @BindView(R.id.setting_user_center)
    RelativeLayout userCenterLayout;
    @BindView(R.id.user_center_head_img)
    ImageView userHeadImg;
    /* 头像 */
    private Bitmap bitmap;
    @BindView(R.id.iv_choose_pic)
    ImageView chosePic;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;



    /**
     * 使用照相机拍照获取图片
     */
    private static final int CHOICE_CMARE = 1;
    /**
     * 使用相册中的图片
     */
    private static final int CHOICE_PHOTO = 2;
    /**
     * 用户裁剪之后的图片
     */
    private static final int CLIP_PIC = 3;
    /**
     * 保存的图片名称
     */
    private static final String IMAGE_FILE_NAME = "faceImage.jpg";
    /**
     * Empty until a crop succeeds; then the full path of the saved PNG, read by uploadAvatar and
     * deleted in onDestroy.
     */
    private String filePath = "";
    /**
     * A name relative to Constants.FILE_PATH; onDestroy deletes that file only when this is
     * non-empty.
     */
    private String tempFileName = "";
    /**
     * Loaded once in onCreate; the upload success callback changes its avatar and saves the whole
     * object back.
     */
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_userinfo_edit);
        ButterKnife.bind(this);
        // When no user data is stored, the title, the submit menu and the avatar image are all
        // left unset.
        userInfo = UserSharedPreference.getSp().getUserData();
        if (userInfo != null) {
            actionBar.setTitle(userInfo.user_name);
            actionBar.addMenu(Constants.NAVBAR_MENU_SUBMIT, getActionView(R.drawable.navbar_icon_ok_selector));
            //圆形头像处理
            Transformation<Bitmap> transform = DDImageLoader.getCircleTransform(mContext);
            // The circle transform makes the loaded avatar render round; the same transform is
            // reused for the cropped preview.
            DDImageLoader.loadImage(mContext, "" + userInfo.avatar, userHeadImg, transform);
        }
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setActionView(getActionView(R.drawable.navbar_icon_back_selector));
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
    }



    // 上传头像
    private void uploadAvatar() {
        try {
            // The params are built before the progress dialog appears, so if adding the file
            // throws FileNotFoundException, the catch runs with no dialog shown and no request
            // sent.
            RequestParams map = new RequestParams();
            map.put("a", "modifyAvatar");// 参数
            map.put("access_token", UserSharedPreference.getSp().getToken());// 参数
            map.put("avatar", new File(filePath));// 上传文件参数
            final Dialog progress = DDAlert.showAlertProgress(mContext, "正在修改", false);
            // The dialog is not cancelable, so both callbacks dismiss it; otherwise the screen
            // would stay blocked after the request ends.
            Presenter.POST(Presenter.ADMIN_HOST + "user/avatar/", map, new ObjectRCB<String>() {
                @Override
                public void onSuccess(String avatar) {
                    progress.dismiss();
                    // The server returns the new avatar value as a String; saving the whole
                    // UserInfo keeps the stored copy in step with what the screen shows.
                    userInfo.avatar = avatar;
                    UserSharedPreference.getSp().saveUserData(userInfo);
                    DDToast.showToast(mContext, "头像修改成功");
                }

                @Override
                public void onError(NetCode code) {
                    progress.dismiss();
                    DDToast.showToast(mContext, code.msg);
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        // Each file is removed only when its name or path was set and the file still exists; the
        // result of delete is not checked.
        if (!TextUtils.isEmpty(tempFileName)) {
            File file = new File(Constants.FILE_PATH + tempFileName);
            if (file.exists()) {
                file.delete();
            }
        }

        if (!TextUtils.isEmpty(filePath)) {
            // filePath already holds the full path of the cropped image
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        }
        // Recycling frees the cropped bitmap's pixels; the image view was loaded from the saved
        // file, not from this bitmap object.
        if (bitmap != null) {
            bitmap.recycle();
        }
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, including a user cancel, is ignored, so backing out of the
        // camera, gallery or crop leaves the avatar unchanged.
        if (resultCode == Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED) {

            switch (requestCode) {
                case CHOICE_CMARE:
                    // The photo was written to the EXTRA_OUTPUT file given in choosePic, so the
                    // same external-storage path is rebuilt here instead of reading the result
                    // intent.
                    File tempFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
                    startPhotoZoom(Uri.fromFile(tempFile));
                    break;
                case CHOICE_PHOTO:
                    // A gallery pick returns the chosen image's Uri in the data intent.
                    startPhotoZoom(data.getData());
                    break;
                case CLIP_PIC:
                    if (data != null) {
                        if (data.getExtras() != null) {
                            // Because startPhotoZoom set return-data, the cropped 320x320 bitmap
                            // arrives in the extras under "data".
                            bitmap = data.getExtras().getParcelable("data");
                            // The current-millis name gives each crop its own file, e.g.
                            // 123456789.png.
                            String fileName = System.currentTimeMillis() + ".png";
                            DDBitmapUtils.saveBitmap(bitmap, Constants.FILE_PATH + File.separator + fileName);
                            filePath = Constants.FILE_PATH + fileName;
                            Transformation<Bitmap> transform = DDImageLoader.getCircleTransform(mContext);
                            // The preview is shown from the saved file before the upload starts,
                            // so the new picture appears even while the request is pending.
                            DDImageLoader.loadFile(mContext, "", userHeadImg, new File(filePath), transform);
                            uploadAvatar();
                        }
                    }

                    break;
            }
        }
    }


    /**
     * 选择选取途径
     */
    @OnClick(R.id.iv_choose_pic)
    protected void choosePic() {
        // List order defines the index: 0 is the gallery and 1 the camera, matching the
        // whichButton checks below.
        List<DDAlertMenuItem> items = new ArrayList<DDAlertMenuItem>(2);
        items.add(new DDAlertMenuItem("相册"));
        items.add(new DDAlertMenuItem("相机"));
        DDAlert.showListMenu(mContext, items, new DDAlert.OnAlertMenuSelect() {
            @Override
            public void onClickMenu(Dialog dialog, int whichButton, String btnText) {
                if (whichButton == 0) {
                    // 调用Image获取图片
                    Intent intentFromGallery = new Intent();
                    intentFromGallery.setType("image/*"); // 设置文件类型
                    intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intentFromGallery, CHOICE_PHOTO);
                } else if (whichButton == 1) {
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full photo to faceImage.jpg in external storage;
                    // onActivityResult reopens that same file for cropping.
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                    startActivityForResult(intentFromCapture, CHOICE_CMARE);
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }


    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // A null Uri skips cropping, so nothing further happens for that pick.
        if (uri != null) {
            try {
                // Starting the activity throws when no app handles this crop action; the catch
                // only logs it, so the avatar then stays unchanged.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("crop", "true");
                // An aspect of 1 by 1 fixes a square selection, and return-data asks for the
                // bitmap in the reply extras that the CLIP_PIC branch reads.
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                // outputX outputY 是裁剪图片宽高
                intent.putExtra("outputX", 320);
                intent.putExtra("outputY", 320);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, CLIP_PIC);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
