/*
 * Holds one entry of an activity list: merchant logo, activity type and id, title, company and
 * category names, contact phone and an int certification marker, plus two boolean flags for
 * selection and deletion. The accessors only read and write fields and check nothing, so null
 * strings and zero ints stay as given.
 */
package com.example.runtianlife.common.bean;

public class ActivityListBean {
    /**
     * Fields are package-private, so classes in this package can read and write them without going
     * through the accessors.
     */
    String logoImg;//商家图片
    int typeId;//活动类型
    int activityId;//活动id
    String activityTitile;//活动标题
    String companyName;//公司名称
    String categoryName;//分类名称
    String phoneNum;//联系电话
    /**
     * Kept as an int rather than a boolean, so any value passes through unchanged and callers
     * decide which numbers count as certified.
     */
    int isAttest;//是否认证
    /**
     * Both booleans default to false; their accessors are named isIsselect and isIsdelete, so
     * JavaBeans-style introspection sees properties called isselect and isdelete.
     */
    boolean isselect;
    boolean isdelete;

    public boolean isIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    public boolean isIsdelete() {
        return isdelete;
    }

    public void setIsdelete(boolean isdelete) {
        this.isdelete = isdelete;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getActivityTitile() {
        return activityTitile;
    }

    public void setActivityTitile(String activityTitile) {
        this.activityTitile = activityTitile;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public int getIsAttest() {
        return isAttest;
    }

    public void setIsAttest(int isAttest) {
        this.isAttest = isAttest;
    }
}
