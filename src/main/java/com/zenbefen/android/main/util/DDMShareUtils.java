package com.zenbefen.android.main.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.dingdone.app.R;
import com.dingdone.baseui.dialog.DDAlert;
import com.dingdone.baseui.dialog.DDAlertMenuItem;
import com.dingdone.baseui.share.DDPlantUtils;
import com.dingdone.baseui.share.PlatBean;
import com.dingdone.dduri.DDUriController;
import com.dingdone.dduri.util.DDUriBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DDMShareUtils {
	/**
	 * Written on every menu click and read only inside that same click handler.
	 */
	private static PlatBean currentPlat;
	/**
	 * Stays null until initSharePlat runs, then is kept for the life of the process and reused by
	 * every later menu.
	 */
	private static ArrayList<PlatBean> platList = null;
	private static void initSharePlat(Context context) {

		// The null check means the list is built, and set_appinfo is sent, only once.
		if (platList == null) {
			platList = new ArrayList<PlatBean>();
			platList.add(new PlatBean(R.drawable.share_icon_qq, "QQ", DDPlantUtils.SHARE_PLAT_QQ, false));
			platList.add(new PlatBean(R.drawable.share_icon_qzone, "QQ空间", DDPlantUtils.SHARE_PLAT_QZONE, false));
			platList.add(new PlatBean(R.drawable.share_icon_wechat, "微信好友", DDPlantUtils.SHARE_PLAT_WECHAT, false));
			platList.add(new PlatBean(R.drawable.share_icon_wechatmoments, "微信朋友圈", DDPlantUtils.SHARE_PLAT_WECHAT_MOMENTS, false));
			platList.add(new PlatBean(R.drawable.share_icon_sina, "新浪微博", DDPlantUtils.SHARE_PLAT_SINA, false));
			platList.add(new PlatBean(R.drawable.share_icon_email, "邮件分享", DDPlantUtils.SHARE_PLAT_EMAIL, false));
			platList.add(new PlatBean(R.drawable.share_icon_message, "短信分享", DDPlantUtils.SHARE_PLAT_MESSAGE, false));
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("appName", context.getString(R.string.app_name));
			map.put("shareUrl", "http://www.platform.example");
			DDUriController.openUri(
					context,
					DDUriBuilder.builder("dingdone://share/set_appinfo", map)
			);
		}
	}

	public static void showMenu(final Context context, final String title, final String content) {
		showMenu(context, title, content, null);
	}

	public static void showMenu(final Context context, final String title, final String content, final String contentUrl) {
		showMenu(context, title, content, contentUrl, null);
	}

	public static void showMenu(final Context context, final String title, final String content, final String contentUrl, final String imageUrl) {
		initSharePlat(context);
		List<DDAlertMenuItem> items = new ArrayList<DDAlertMenuItem>();
		// All items share this grey text colour.
		String textColor = "#999999";
		// Items are added in platList order, so a grid position equals a platList index.
		for (PlatBean unit : platList) {
			items.add(new DDAlertMenuItem(unit.icon, unit.title, textColor));
		}
		DDAlert.showGridMenu(context, items, new DDAlert.OnAlertMenuSelect() {
			@Override
			public void onClickMenu(Dialog dialog, int whichButton, String btnText) {
				// whichButton is used directly as an index; for example, tapping the third cell
				// gives index 2 and selects the WeChat friends entry.
				currentPlat = platList.get(whichButton);
				// Every platform gets the same map: lon and lat are empty strings, and contenturl
				// or imgpath are null when a shorter overload was used.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", title);
				map.put("content", content);
				map.put("contenturl", contentUrl);
				map.put("lon", "");
				map.put("lat", "");
				map.put("imgpath", imageUrl);
				// Each platform check is a separate if, so a key that matches none opens nothing,
				// but the dialog is still dismissed below.
				if (TextUtils.equals(currentPlat.key, DDPlantUtils.SHARE_PLAT_SINA)) {
					DDUriController.openUri(
							context,
							DDUriBuilder.builder("dingdone://sinashare", map)
					);
				}
				// WeChat friends and moments share one URI, and the platform key passed as the
				// third argument tells the handler which one was chosen.
				if (TextUtils.equals(currentPlat.key, DDPlantUtils.SHARE_PLAT_WECHAT) ||
						TextUtils.equals(currentPlat.key, DDPlantUtils.SHARE_PLAT_WECHAT_MOMENTS)) {
					DDUriController.openUri(context,DDUriBuilder.builder("dingdone://wechatshare",map),currentPlat.key);
				}
				if (TextUtils.equals(currentPlat.key, DDPlantUtils.SHARE_PLAT_QQ) ||
						TextUtils.equals(currentPlat.key, DDPlantUtils.SHARE_PLAT_QZONE)) {
					DDUriController.openUri(context,DDUriBuilder.builder("dingdone://qqshare",map),currentPlat.key);
				}
				if (TextUtils.equals(currentPlat.key, DDPlantUtils.SHARE_PLAT_EMAIL)) {
					DDUriController.openUri(
							context,
							DDUriBuilder.builder("dingdone://emailshare", map)
					);
				}
				if (TextUtils.equals(currentPlat.key, DDPlantUtils.SHARE_PLAT_MESSAGE)) {
					DDUriController.openUri(
							context,
							DDUriBuilder.builder("dingdone://messageshare", map)
					);
				}
				// The dialog is dismissed after dispatch, whichever branch ran.
				dialog.dismiss();
			}

			@Override
			public void onCancel(Dialog dialog) {
				// Cancelling only closes the dialog and leaves currentPlat unchanged.
				dialog.dismiss();
			}
		});
	}
}
