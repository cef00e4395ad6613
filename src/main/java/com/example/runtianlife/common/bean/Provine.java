/*
 * Mutable province node holding a name and its list of City children. ProvinceModel extends it
 * with an empty body and so reuses both accessors unchanged.
 */
package com.example.runtianlife.common.bean;

import java.util.List;

/**
 * (sic) A province with its cities ("getProvinceList", Gson).
 */
public class Provine {
	private String name;
	private List<City> cityList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<City> getCityList() {
		return cityList;
	}

	public void setCityList(List<City> cityList) {
		this.cityList = cityList;
	}
}
