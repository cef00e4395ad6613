/*
 * Read-only certification record: holder name, company name, id number, phone, review status and
 * three picture URLs. All are kept as strings exactly as received, with getters only.
 */
package com.example.runtianlife.common.bean;

/**
 * One certification of the user ("myAssets", Gson), shown by MyAssetsAdapter.
 */
public class MyAssetsBean {
	private String type;//company / personal
	private String name;
	private String companyName;
	private String civicsNum;
	private String phoneNum;
	/**
	 * status is a raw string; this class does not interpret or validate it.
	 */
	private String status;//审核状态
	private String frontPic;
	private String reversePic;
	private String licensePic;

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCivicsNum() {
		return civicsNum;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getStatus() {
		return status;
	}

	public String getFrontPic() {
		return frontPic;
	}

	public String getReversePic() {
		return reversePic;
	}

	public String getLicensePic() {
		return licensePic;
	}
}
