package com.tencent.mm.sdk.modelpay;

/**
 * Stand-in for the old WeChat SDK's pay request, which no registry serves. Holds what the app's WXPay fills;
 * the stand-in IWXAPI refuses it.
 */
public class PayReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	public String extData;
}
