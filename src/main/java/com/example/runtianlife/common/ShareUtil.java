/*
 * Opens the ShareSDK one-key share panel for a ShareBean. Show initialises the SDK and fills the
 * title, text and image URL from the bean. The bean's link is used as the title URL, page URL and
 * site URL, and the app's name is the site name. The panel is then shown over the given context.
 */
package com.example.runtianlife.common;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.example.runtianlife.common.bean.ShareBean;
import com.example.runtianlife.onekeyshare.OnekeyShare;
import com.example.runtianlife.onekeyshare.ShareContentCustomizeCallback;
import com.example.sudu.R;

public class ShareUtil {
	ShareBean shareBean;
	Context context;
	 
	public ShareUtil(ShareBean shareBean,Context context) {
		this.shareBean = shareBean;
		this.context = context;
	}
	
	public void Show(){
		// The SDK is initialised on every Show call before the panel is built.
		ShareSDK.initSDK(context);
		 OnekeyShare oks = new OnekeyShare();
		 //关闭sso授权
		 oks.disableSSOWhenAuthorize(); 

		 // title标题
		 oks.setTitle(shareBean.getTitle());
		 // titleUrl是标题的网络链接
		 oks.setTitleUrl(shareBean.getLink());
		 // text是分享文本
		 oks.setText(shareBean.getDesc());
		 oks.setImageUrl(shareBean.getImgUrl());
         oks.setUrl(shareBean.getLink());
		 //site是分享此内容的网站名称
		 oks.setSite(context.getString(R.string.app_name));
		 // siteUrl是分享此内容的网站地址
		 oks.setSiteUrl(shareBean.getLink());
		 //设置自定义的外部回调
         oks.setShareContentCustomizeCallback(new MyShareCallBack());
		// 启动分享GUI
		 oks.show(context);
	}
	
	/**
	 * Leaves the share parameters untouched, so every platform gets the same fields set in Show.
	 */
	class MyShareCallBack implements ShareContentCustomizeCallback {
		 @Override
		 public void onShare(final Platform platform, Platform.ShareParams paramsToShare) {
		  // 不对各平台做单独定制
		 }
	}
}
