package com.example.runtianlife.common.bean;

/**
 * A shop (Gson, "shops"); Mapplication.storeBean is the current one. A shop serves an address when
 * distance <= scope.
 */
public class StoreBean {
	private int id;
	private String name;
	private String shoplogo;
	private String linkman;
	private String smobile;
	private String averagetime;//平均送达时间
	private String limitmoney;//起送金额
	private double distance;
	private double scope;//配送范围

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getShoplogo() {
		return shoplogo;
	}

	public String getLinkman() {
		return linkman;
	}

	public String getSmobile() {
		return smobile;
	}

	public String getAveragetime() {
		return averagetime;
	}

	public String getLimitmoney() {
		return limitmoney;
	}

	public double getDistance() {
		return distance;
	}

	public double getScope() {
		return scope;
	}
}
