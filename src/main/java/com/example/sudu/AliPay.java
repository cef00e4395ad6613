package com.example.sudu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.example.runtianlife.common.weight.AliPayBean;

/**
 * Alipay for an order or a top-up. pay() builds the order text from the AliPayBean and runs Alipay's
 * PayTask on a worker thread; Alipay's answer goes to the screen's handler as message SDK_PAY_FLAG
 * with the raw answer text, which the screen reads with PayResult. The tree holds no merchant key,
 * so the order text is not signed.
 */
public class AliPay {
	public static final int SDK_PAY_FLAG = 100;

	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";

	private final Context context;
	private final Handler handler;
	private final AliPayBean aliPayBean;

	public AliPay(Context context, Handler handler, AliPayBean aliPayBean) {
		this.context = context;
		this.handler = handler;
		this.aliPayBean = aliPayBean;
	}

	public void pay() {
		final String orderInfo = getOrderInfo();
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask((Activity) context);
				String result = payTask.pay(orderInfo, true);
				handler.obtainMessage(SDK_PAY_FLAG, result).sendToTarget();
			}
		}).start();
	}

	/** The order: who sells, the order number, what is bought, the amount in yuan and the notify URL. */
	private String getOrderInfo() {
		return "partner=\"" + PARTNER + "\""
				+ "&seller_id=\"" + SELLER + "\""
				+ "&out_trade_no=\"" + aliPayBean.getOut_trade_no() + "\""
				+ "&subject=\"" + aliPayBean.getGoods_name() + "\""
				+ "&body=\"" + aliPayBean.getGoods_remark() + "\""
				+ "&total_fee=\"" + aliPayBean.getPrice() + "\""
				+ "&notify_url=\"" + aliPayBean.getNotify_url() + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
	}
}
