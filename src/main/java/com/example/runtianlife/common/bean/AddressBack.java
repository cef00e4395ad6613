package com.example.runtianlife.common.bean;

/**
 * Address returned by "addAddr" (Gson), under the server's own key names; AddAddressThread copies it
 * into Mapplication.address.
 */
public class AddressBack {
	private int id;
	private String username;//收货人
	private String mobile;//手机号
	private String province;
	private String city;
	private String area;
	private String addr;//详细地址
	private int default_address;//1 = 默认地址

	public int getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getMobile() {
		return mobile;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}

	public String getAddr() {
		return addr;
	}

	public int getDefault_address() {
		return default_address;
	}
}
