/*
 * Collects one certification form: contact name and phone, ID number, company name, and paths to
 * three local picture files that are uploaded with it. Every field is a plain string with a getter
 * and setter. The bean does no checking of its own.
 */
package com.example.runtianlife.common.bean;

/**
 * Certification form (company or personal); the three pictures are local file paths to upload.
 */
public class CompanyAssetsBean {
	private String name;
	private String phoneNum;
	/**
	 * The ID number stays a string so that digits and any letter it ends with are kept as entered.
	 */
	private String civicsNum;//身份证号
	private String companyName;
	/**
	 * Each picture field is a path on the device, not a server URL, and it is read when the form
	 * is uploaded.
	 */
	private String frontPic;//身份证正面
	private String reversePic;//身份证反面
	private String licensePic;//营业执照

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getCivicsNum() {
		return civicsNum;
	}

	public void setCivicsNum(String civicsNum) {
		this.civicsNum = civicsNum;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getFrontPic() {
		return frontPic;
	}

	public void setFrontPic(String frontPic) {
		this.frontPic = frontPic;
	}

	public String getReversePic() {
		return reversePic;
	}

	public void setReversePic(String reversePic) {
		this.reversePic = reversePic;
	}

	public String getLicensePic() {
		return licensePic;
	}

	public void setLicensePic(String licensePic) {
		this.licensePic = licensePic;
	}
}
