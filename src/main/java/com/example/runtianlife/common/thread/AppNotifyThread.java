/*
 * Thread that keeps an order status string given at construction.
 */
package com.example.runtianlife.common.thread;

public class AppNotifyThread extends Thread {
	private String orderStatus;
	
	public AppNotifyThread(String orderStatus) {
		this.orderStatus=orderStatus;
	}

	public void run() {

	}
}
