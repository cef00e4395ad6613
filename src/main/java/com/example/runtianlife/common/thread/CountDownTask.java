/*
 * TimerTask that counts a button's numeric label down: each tick reads the text, posts the next
 * lower value as the Handler message's what, and cancels itself after posting 0.
 */
package com.example.runtianlife.common.thread;

import android.os.Handler;
import android.widget.Button;

import java.util.TimerTask;

public class CountDownTask extends TimerTask {

	private Button timeText;
	private Handler mHandler;

	public CountDownTask(Button timeText, Handler mHandler) {
		this.timeText = timeText;
		this.mHandler = mHandler;
	}

	@Override
	public void run() {
		String timeStr = timeText.getText().toString();
		// Ticks are skipped while the text is empty or contains 重; any other non-numeric text
		// makes parseInt throw.
		if (!timeStr.equals("")&&!timeStr.contains("重")) {
			int time = Integer.parseInt(timeStr);
			mHandler.obtainMessage(time - 1).sendToTarget();
			if (time == 1) {
				cancel();
			}
		}
	}
}
