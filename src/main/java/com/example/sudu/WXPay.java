package com.example.sudu;

import android.content.Context;

import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.ShowToast;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * WeChat Pay for an order or a top-up: what is bought, the amount in fen, the order number (the user
 * id for a top-up), the server's notify URL and a tag for the kind of payment ("zf" order, "cz"
 * top-up...). The screen hands over its loading dialog, which is closed here. WeChat must be
 * installed; the request then goes to WeChat, which calls the notify URL once paid. The tree holds
 * no merchant key, so the request carries no prepay id.
 */
public class WXPay {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private final Context context;
	private final String body;
	private final String totalFee;
	private final String outTradeNo;
	private final String notifyUrl;
	private final String attach;
	private final LoadingDialog loadingDialog;

	public WXPay(Context context, String body, String totalFee, String outTradeNo, String notifyUrl,
			String attach, LoadingDialog loadingDialog) {
		this.context = context;
		this.body = body;
		this.totalFee = totalFee;
		this.outTradeNo = outTradeNo;
		this.notifyUrl = notifyUrl;
		this.attach = attach;
		this.loadingDialog = loadingDialog;
	}

	public void doGetToken() {
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, false);
		api.registerApp(APP_ID);
		if (!api.isWXAppInstalled()) {
			dismissLoading();
			ShowToast.showToast("您还没有安装微信，无法使用微信支付", context);
			return;
		}
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		req.extData = attach;
		boolean sent = api.sendReq(req);
		dismissLoading();
		if (!sent) {
			ShowToast.showToast("微信支付失败", context);
		}
	}

	private void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
