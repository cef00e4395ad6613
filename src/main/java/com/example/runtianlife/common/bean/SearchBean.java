package com.example.runtianlife.common.bean;

/**
 * A search keyword ("getGoodSearch" / "getGoodSearchLog", Gson).
 */
public class SearchBean {
	private String search_name;

	public String getSearch_name() {
		return search_name;
	}
}
