package com.example.runtianlife.common.bean;

import java.util.List;

/**
 * A city of a Provine (Gson): its name and district names.
 */
public class City {
	private String name;
	private List<String> areaList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getAreaList() {
		return areaList;
	}

	public void setAreaList(List<String> areaList) {
		this.areaList = areaList;
	}
}
