/*
 * Holds one order's data and passes it between Android components as a Parcelable. The getters and
 * setters give plain field access. writeToParcel flattens every field into a Parcel in a fixed
 * order, and CREATOR rebuilds an object by reading the same fields back in that same order. The
 * goods and logs lists are written element by element with writeList and read back as ArrayLists
 * using the element classes' loaders.
 */
package com.example.runtianlife.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 订单详情
 */

public class OrderDetails implements Parcelable {

  private int id;
  private String order_id;
  private String order_date;
  private int status;
  /**
   * The prices are floats, so they keep only about seven significant digits; for example,
   * 123456.78 is held as 123456.78125.
   */
  private float order_price;
  private float order_discount_price;
  private float order_max_discount_price;
  private String paytype;
  private String store_name;
  private String people_name;
  private String phone_num;
  private String shouhuo_name;
  private String shouhuo_mobile;
  private String shouhuo_address;
  private String sykd;
  private String kdgsname;
  private String kddh;
  private String ack_time;
  private String ack_user;
  private String img;
  private String cancel;
  /**
   * Both lists may be null. writeList records a null list as null, and readArrayList then returns
   * null rather than an empty list.
   */
  private List<CartBean> goods;
  private List<Logs> logs;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getOrder_id() {
    return order_id;
  }

  public void setOrder_id(String order_id) {
    this.order_id = order_id;
  }

  public String getOrder_date() {
    return order_date;
  }

  public void setOrder_date(String order_date) {
    this.order_date = order_date;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public float getOrder_price() {
    return order_price;
  }

  public void setOrder_price(float order_price) {
    this.order_price = order_price;
  }

  public float getOrder_discount_price() {
    return order_discount_price;
  }

  public void setOrder_discount_price(float order_discount_price) {
    this.order_discount_price = order_discount_price;
  }

  public float getOrder_max_discount_price() {
    return order_max_discount_price;
  }

  public void setOrder_max_discount_price(float order_max_discount_price) {
    this.order_max_discount_price = order_max_discount_price;
  }

  public String getPaytype() {
    return paytype;
  }

  public void setPaytype(String paytype) {
    this.paytype = paytype;
  }

  public String getStore_name() {
    return store_name;
  }

  public void setStore_name(String store_name) {
    this.store_name = store_name;
  }

  public String getPeople_name() {
    return people_name;
  }

  public void setPeople_name(String people_name) {
    this.people_name = people_name;
  }

  public String getPhone_num() {
    return phone_num;
  }

  public void setPhone_num(String phone_num) {
    this.phone_num = phone_num;
  }

  public String getShouhuo_name() {
    return shouhuo_name;
  }

  public void setShouhuo_name(String shouhuo_name) {
    this.shouhuo_name = shouhuo_name;
  }

  public String getShouhuo_mobile() {
    return shouhuo_mobile;
  }

  public void setShouhuo_mobile(String shouhuo_mobile) {
    this.shouhuo_mobile = shouhuo_mobile;
  }

  public String getShouhuo_address() {
    return shouhuo_address;
  }

  public void setShouhuo_address(String shouhuo_address) {
    this.shouhuo_address = shouhuo_address;
  }

  public String getSykd() {
    return sykd;
  }

  public void setSykd(String sykd) {
    this.sykd = sykd;
  }

  public String getKdgsname() {
    return kdgsname;
  }

  public void setKdgsname(String kdgsname) {
    this.kdgsname = kdgsname;
  }

  public String getKddh() {
    return kddh;
  }

  public void setKddh(String kddh) {
    this.kddh = kddh;
  }

  public String getAck_time() {
    return ack_time;
  }

  public void setAck_time(String ack_time) {
    this.ack_time = ack_time;
  }

  public String getAck_user() {
    return ack_user;
  }

  public void setAck_user(String ack_user) {
    this.ack_user = ack_user;
  }

  public String getImg() {
    return img;
  }

  public void setImg(String img) {
    this.img = img;
  }

  public String getCancel() {
    return cancel;
  }

  public void setCancel(String cancel) {
    this.cancel = cancel;
  }

  /**
   * Returns the stored list itself, so any change the caller makes to it also changes this object.
   */
  public List<CartBean> getGoods() {
    return goods;
  }

  public void setGoods(List<CartBean> goods) {
    this.goods = goods;
  }

  public List<Logs> getLogs() {
    return logs;
  }

  public void setLogs(List<Logs> logs) {
    this.logs = logs;
  }


  @Override
  public int describeContents() {
    // Returns 0 because no field is a file descriptor that the Parcel would need to flag.
    return 0;
  }

  /**
   * Writes the fields in the exact order that createFromParcel reads them. A Parcel keeps no field
   * names, so adding, removing or reordering a write without the matching read shifts every later
   * value. For example, an extra string written after order_id would be read into order_date. The
   * flags argument is not used.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.id);
    dest.writeString(this.order_id);
    dest.writeString(this.order_date);
    dest.writeInt(this.status);
    dest.writeFloat(this.order_price);
    dest.writeFloat(this.order_discount_price);
    dest.writeFloat(this.order_max_discount_price);
    dest.writeString(this.paytype);
    dest.writeString(this.store_name);
    dest.writeString(this.people_name);
    dest.writeString(this.phone_num);
    dest.writeString(this.shouhuo_name);
    dest.writeString(this.shouhuo_mobile);
    dest.writeString(this.shouhuo_address);
    dest.writeString(this.sykd);
    dest.writeString(this.kdgsname);
    dest.writeString(this.kddh);
    dest.writeString(this.ack_time);
    dest.writeString(this.ack_user);
    dest.writeString(this.img);
    dest.writeString(this.cancel);
    // writeList hands each element to Parcel.writeValue, so every goods and logs element must be
    // of a type it accepts, or writing throws a RuntimeException.
    dest.writeList(this.goods);
    dest.writeList(this.logs);
  }

  /**
   * Android looks up this public static field by name to rebuild OrderDetails objects and arrays
   * from a Parcel.
   */
  public static final Parcelable.Creator<OrderDetails> CREATOR = new Parcelable.Creator<OrderDetails>() {
    @Override
    public OrderDetails createFromParcel(Parcel source) {
      // Fields are assigned directly on a new default object, so the setters are bypassed. Each
      // read must follow the write order in writeToParcel.
      OrderDetails oderDetail = new OrderDetails();
      oderDetail.id = source.readInt();
      oderDetail.order_id = source.readString();
      oderDetail.order_date = source.readString();
      oderDetail.status = source.readInt();
      oderDetail.order_price = source.readFloat();
      oderDetail.order_discount_price = source.readFloat();
      oderDetail.order_max_discount_price = source.readFloat();
      oderDetail.paytype = source.readString();
      oderDetail.store_name = source.readString();
      oderDetail.people_name = source.readString();
      oderDetail.phone_num = source.readString();
      oderDetail.shouhuo_name = source.readString();
      oderDetail.shouhuo_mobile = source.readString();
      oderDetail.shouhuo_address = source.readString();
      oderDetail.sykd = source.readString();
      oderDetail.kdgsname = source.readString();
      oderDetail.kddh = source.readString();
      oderDetail.ack_time = source.readString();
      oderDetail.ack_user = source.readString();
      oderDetail.img = source.readString();
      oderDetail.cancel = source.readString();
      // The class loader lets Parcelable elements be rebuilt with their own class. readArrayList
      // returns an untyped ArrayList, so element types are not checked here.
      oderDetail.goods = source.readArrayList(CartBean.class.getClassLoader());
      oderDetail.logs = source.readArrayList(Logs.class.getClassLoader());
      return oderDetail;
    }

    @Override
    public OrderDetails[] newArray(int size) {
      // Returns an array of nulls of the given length for the Parcelable machinery to fill.
      return new OrderDetails[size];
    }
  };
}
