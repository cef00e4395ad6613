package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the old WeChat SDK's API handle, which no registry serves. Written from Mapplication
 * (registerApp at start) and the app's WXPay. Billing stand-in: WeChat is never installed here and a pay
 * request is never sent, so nothing is paid.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(PayReq req);
}
