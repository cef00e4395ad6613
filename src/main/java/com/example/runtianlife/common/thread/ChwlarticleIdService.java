/*
 * Holds province, city, paging values and a Handler for an article list; nothing in this class
 * makes a request or uses the Handler.
 */
package com.example.runtianlife.common.thread;

import android.content.Context;
import android.os.Handler;

import com.example.runtianlife.common.bean.ChwlBean;

import java.util.List;

public class ChwlarticleIdService {
	private Context context;
	private Handler handler;
	private List<ChwlBean> chwlList;
	private String province;
	private String city;
	private String currentPageNumber;
	private String pageSize;

	public ChwlarticleIdService(String province, String city, Handler handler,
			Context context, String pageSize, String currentPageNumber) {
		this.handler = handler;
		this.context = context;
		this.province = province;
		this.city = city;
		this.currentPageNumber = currentPageNumber;
		this.pageSize = pageSize;
	}

	/**
	 * Returns the chwlList field as it stands, with no network call; this class never assigns it.
	 */
	public List<ChwlBean> run() {
		return chwlList;

	}

}
