/*
 * Lets the user pick a single index image, previews it, and on confirm either reuses a server path
 * already recorded for that local file or uploads it, then posts an ImageCacheBean on the default
 * EventBus and closes. onCreate previews any DDImage passed in the intent, tapping the image opens
 * PicPickerActivity, onActivityResult stores the first returned path in imagePath and previews it,
 * and the submit menu hands that path to uploadImage. imagePath is the only state shared between
 * these handlers, so submit does nothing until a pick has come back.
 */
package com.zenbefen.android.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dingdone.app.R;
import com.dingdone.base.http.v2.res.NetCode;
import com.dingdone.base.image.DDImageLoader;
import com.dingdone.baseui.dialog.DDAlert;
import com.dingdone.baseui.dialog.DDToast;
import com.dingdone.baseui.widget.DDImageView;
import com.dingdone.commons.bean.DDImage;
import com.zenbefen.android.main.BaseActionBarActivity;
import com.zenbefen.android.main.util.Constants;
import com.zenbefen.android.main.util.ContentPresenter;
import com.zenbefen.android.main.util.ImageCacheBean;
import com.zenbefen.android.main.util.PublishDatabaseUtils;
import com.zenbefen.android.main.util.UploadTask;
import com.zenbefen.android.publish.view.PicPickerActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PublishIndexPic extends BaseActionBarActivity {

	@BindView(R.id.editor_image) DDImageView indexPic;
	/**
	 * Stays null when the screen opens with an intent DDImage, so confirming without a new pick
	 * neither uploads nor posts anything.
	 */
	private String imagePath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_edit_image_single);
		ButterKnife.bind(this);
		// The extra may be absent; the view then keeps its layout default.
		DDImage image = (DDImage) getIntent().getSerializableExtra(Constants.INTENT_KEY_DATA);
		if (image != null) {
			DDImageLoader.loadImage(mContext, image.toString(), indexPic);
		}
	}

	@OnClick(R.id.editor_image) void editorImageClick(View view){
		Intent intent = new Intent(mActivity, PicPickerActivity.class);
		// Caps the picker at one image; onActivityResult reads only the first path anyway.
		intent.putExtra("maxcount", 1);
		// The request code must match the case in onActivityResult.
		startActivityForResult(intent, Constants.INTENT_REQUEST_IMAGE);
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("选择索引图");
		actionBar.setActionView(getActionView(R.drawable.navbar_icon_back_selector));
		actionBar.addMenu(Constants.NAVBAR_MENU_SUBMIT, getActionView(R.drawable.navbar_icon_ok_selector));
	}

	@Override
	public void onMenuClick(int mid, View v) {
		// Only the confirm item with a picked path uploads; every menu id still reaches
		// super.
		if (mid == Constants.NAVBAR_MENU_SUBMIT && !TextUtils.isEmpty(imagePath)) {
			uploadImage(imagePath);
		}
		super.onMenuClick(mid, v);
	}

	private void uploadImage(String imagePath){
		// A hit means this local path was uploaded before, so the network is skipped and the
		// cached bean is posted as is.
		ImageCacheBean cache = PublishDatabaseUtils.getPublishImage(imagePath);
		if (cache != null){
			DDToast.showToast(mContext, "图片已上传");
			EventBus.getDefault().post(cache);
			finish();
		}else {
			final Dialog progress = DDAlert.showAlertProgress(mContext, "正在上传图片...");
			List<String> list = new ArrayList<>();
			list.add(imagePath);
			// The callbacks run on the upload task's schedule, so each one touches the dialog or
			// activity only through checks.
			ContentPresenter.publishImages(list, new UploadTask.OnFileUpload() {
				@Override
				public void onSuccess(String uploadPath, String serverPath) {
					if (!TextUtils.isEmpty(serverPath)){
						// Records the local-to-server mapping so a later confirm of the same file
						// takes the cache branch.
						PublishDatabaseUtils.addPublishImage(uploadPath, serverPath);
						ImageCacheBean imageCache = new ImageCacheBean();
						imageCache.setImageData(serverPath);
						EventBus.getDefault().post(imageCache);
					}
				}

				@Override
				public void onFinish() {
					if (progress != null) {
						progress.dismiss();
					}
					// Closes the screen even if onSuccess posted nothing because the server path
					// was empty.
					finish();
				}

				@Override
				public void onError(final NetCode error) {
					// On error the screen stays open for a retry; the toast is posted through
					// mHandler and re-checks the activity, since it may be gone by the time the
					// runnable runs.
					if (!activityIsNULL()) {
						if (progress != null) {
							progress.dismiss();
						}
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								if (!activityIsNULL()) {
									DDToast.showToast(mContext, error.msg);
								}
							}
						});
					}
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data leaves the previous imagePath and preview untouched.
		if (data != null && resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case Constants.INTENT_REQUEST_IMAGE:
				// "pics" is the list the picker returns; an empty or null list changes nothing.
				ArrayList<String> imgFilePaths = data.getStringArrayListExtra("pics");
				if (imgFilePaths != null && imgFilePaths.size() != 0) {
					imagePath = imgFilePaths.get(0);
					DDImageLoader.loadImage(mContext, imagePath, indexPic);
				}
				break;

			default:
				break;
			}
		}
	}
}
