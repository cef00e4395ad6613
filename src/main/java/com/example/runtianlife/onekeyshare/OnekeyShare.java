package com.example.runtianlife.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

/**
 * The share sheet: ShareUtil fills it from a ShareBean and shows it. The user picks where to share;
 * the customize callback may change the parameters for that platform, then the platform shares them.
 */
public class OnekeyShare {
	/** Platform names, with the labels the sheet shows. */
	private static final String[] PLATFORMS = { "Wechat", "WechatMoments", "QQ", "SinaWeibo" };
	private static final String[] LABELS = { "微信好友", "微信朋友圈", "QQ", "新浪微博" };

	private String title;
	private String titleUrl;
	private String text;
	private String imageUrl;
	private String url;
	private String site;
	private String siteUrl;
	private boolean disableSSO;
	private ShareContentCustomizeCallback customizeCallback;

	/** Authorizes through a web page instead of the client app's single sign-on. */
	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.customizeCallback = callback;
	}

	public void show(final Context context) {
		new AlertDialog.Builder(context).setTitle("分享到").setItems(LABELS, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				share(context, new Platform(PLATFORMS[which]));
			}
		}).setNegativeButton("取消", null).show();
	}

	private void share(Context context, Platform platform) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setTitle(title);
		params.setTitleUrl(titleUrl);
		params.setText(text);
		params.setImageUrl(imageUrl);
		params.setUrl(url);
		params.setSite(site);
		params.setSiteUrl(siteUrl);
		if (customizeCallback != null) {
			customizeCallback.onShare(platform, params);
		}
		platform.share(params);
		Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
	}
}
