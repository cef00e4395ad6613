package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's payment call, which no registry serves; the app's own AliPay calls it.
 * Billing stand-in: no payment is made, every order ends as cancelled by the user. The answer is the
 * "key={value};..." text that the app's PayResult reads; 6001 is the cancel status (only 9000 is paid).
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={用户取消支付};result={}";
	}
}
