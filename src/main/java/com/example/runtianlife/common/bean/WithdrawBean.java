/*
 * Holds one withdrawal record and passes it between Android components as a Parcelable.
 * writeToParcel writes userId first and id last, which differs from the declaration order, and
 * CREATOR reads the fields back in that same written order. Every field except the float
 * takesmoney is a string.
 */
package com.example.runtianlife.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提现
 */

public class WithdrawBean implements Parcelable {
  private String id;
  private String userId;
  private String takeusername;
  private String wxpayaccount;
  private String alipayaccount;
  /**
   * takesmoney is a float, so a value such as 0.1 is stored as the nearest float, about
   * 0.10000000149.
   */
  private float takesmoney;
  private String taketelephone;
  private String applicatetime;
  private String applicatestatus;
  private String completetime;

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  @Override
  public int describeContents() {
    // Returns 0 because no field is a file descriptor.
    return 0;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getTakeusername() {
    return takeusername;
  }

  public void setTakeusername(String takeusername) {
    this.takeusername = takeusername;
  }

  public String getWxpayaccount() {
    return wxpayaccount;
  }

  public void setWxpayaccount(String wxpayaccount) {
    this.wxpayaccount = wxpayaccount;
  }

  public String getAlipayaccount() {
    return alipayaccount;
  }

  public void setAlipayaccount(String alipayaccount) {
    this.alipayaccount = alipayaccount;
  }

  public float getTakesmoney() {
    return takesmoney;
  }

  public void setTakesmoney(float takesmoney) {
    this.takesmoney = takesmoney;
  }

  public String getTaketelephone() {
    return taketelephone;
  }

  public void setTaketelephone(String taketelephone) {
    this.taketelephone = taketelephone;
  }

  public String getApplicatetime() {
    return applicatetime;
  }

  public void setApplicatetime(String applicatetime) {
    this.applicatetime = applicatetime;
  }

  public String getApplicatestatus() {
    return applicatestatus;
  }

  public void setApplicatestatus(String applicatestatus) {
    this.applicatestatus = applicatestatus;
  }

  public String getCompletetime() {
    return completetime;
  }

  public void setCompletetime(String completetime) {
    this.completetime = completetime;
  }

  /**
   * Android finds this public static field by name to rebuild WithdrawBean objects and arrays from
   * a Parcel.
   */
  public static final Parcelable.Creator<WithdrawBean> CREATOR = new Parcelable.Creator<WithdrawBean>() {
    @Override
    public WithdrawBean createFromParcel(Parcel source) {
      // Reads straight into the fields of a new object, bypassing the setters. The read order
      // (userId, takeusername, wxpayaccount, alipayaccount, takesmoney, taketelephone,
      // applicatetime, applicatestatus, completetime, id) must match writeToParcel exactly, or
      // each value lands in the wrong field.
      WithdrawBean jYBean = new WithdrawBean();
      jYBean.userId = source.readString();
      jYBean.takeusername = source.readString();
      jYBean.wxpayaccount = source.readString();
      jYBean.alipayaccount = source.readString();
      jYBean.takesmoney = source.readFloat();
      jYBean.taketelephone = source.readString();
      jYBean.applicatetime = source.readString();
      jYBean.applicatestatus = source.readString();
      jYBean.completetime = source.readString();
      // id is read last because writeToParcel writes it last. Moving it to declaration order on
      // only one side would put the id into userId and shift every other string by one.
      jYBean.id = source.readString();
      return jYBean;
    }

    @Override
    public WithdrawBean[] newArray(int size) {
      return new WithdrawBean[size];
    }
  };

  /**
   * A Parcel stores only values in sequence, with no field names, so this order is the format. A
   * null string round-trips as null. The flags argument is not used.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.userId);
    dest.writeString(this.takeusername);
    dest.writeString(this.wxpayaccount);
    dest.writeString(this.alipayaccount);
    dest.writeFloat(this.takesmoney);
    dest.writeString(this.taketelephone);
    dest.writeString(this.applicatetime);
    dest.writeString(this.applicatestatus);
    dest.writeString(this.completetime);
    dest.writeString(this.id);
  }
}
