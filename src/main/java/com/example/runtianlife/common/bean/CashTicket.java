/*
 * Describes a cash-deduction ticket: id, ticket number, owner, creation time, amount, status and
 * status text, expiry date, description, third-party result id, minimum order price, method,
 * applicable product ids and a float expiry value. It is Parcelable, and writeToParcel and
 * CREATOR.createFromParcel agree on a fixed sequence of 14 values.
 */
package com.example.runtianlife.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**抵现券*/
public class CashTicket implements Parcelable {

	private String id;
	private String ticket_no;// 券编号
	private String user_id;
	private String create_time;
	/**
	 * The amount is a float while order_price_limit is an int, so a threshold check compares a
	 * float total against a whole-number limit.
	 */
	private float money;
	private int status;
	private String valid_date;// 截止使用日期
	private String description;
	private String result_id;// 第三方结果 id

	private int order_price_limit;// 使用条件满 ***元
	private String status_msg;
	private String method;
	private String productids;//适用商品

	/**
	 * Expiry is kept both here as a float and in valid_date as a string; the two are separate
	 * fields, and nothing here keeps them consistent.
	 */
	private float gqsj;//过期时间

	public float getGqsj() {
		return gqsj;
	}

	public void setGqsj(float gqsj) {
		this.gqsj = gqsj;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getProductids() {
		return productids;
	}

	public void setProductids(String productids) {
		this.productids = productids;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTicket_no() {
		return ticket_no;
	}

	public void setTicket_no(String ticket_no) {
		this.ticket_no = ticket_no;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getValid_date() {
		return valid_date;
	}

	public void setValid_date(String valid_date) {
		this.valid_date = valid_date;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getResult_id() {
		return result_id;
	}

	public void setResult_id(String result_id) {
		this.result_id = result_id;
	}

	public int getOrder_price_limit() {
		return order_price_limit;
	}

	public void setOrder_price_limit(int order_price_limit) {
		this.order_price_limit = order_price_limit;
	}

	public String getStatus_msg() {
		return status_msg;
	}

	public void setStatus_msg(String status_msg) {
		this.status_msg = status_msg;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(id);
		dest.writeString(ticket_no);
		dest.writeString(user_id);
		dest.writeString(create_time);
		dest.writeFloat(money);
		dest.writeInt(status);
		dest.writeString(valid_date);
		dest.writeString(description);
		dest.writeString(result_id);
		dest.writeInt(order_price_limit);
		dest.writeString(status_msg);
		dest.writeString(method);
		dest.writeString(productids);
		dest.writeFloat(gqsj);
	}

	public static final Creator<CashTicket> CREATOR = new Creator<CashTicket>() {
		@Override
		public CashTicket createFromParcel(Parcel source) {
			CashTicket cashTicket = new CashTicket();
			cashTicket.id = source.readString();
			cashTicket.ticket_no = source.readString();
			cashTicket.user_id = source.readString();
			cashTicket.create_time = source.readString();
			cashTicket.money = source.readFloat();
			cashTicket.status = source.readInt();
			cashTicket.valid_date = source.readString();
			cashTicket.description = source.readString();
			cashTicket.result_id = source.readString();
			cashTicket.order_price_limit = source.readInt();
			cashTicket.status_msg = source.readString();
			cashTicket.method = source.readString();
			cashTicket.productids = source.readString();
			cashTicket.gqsj = source.readFloat();

			return cashTicket;
		}

		@Override
		public CashTicket[] newArray(int size) {
			return new CashTicket[size];
		}
	};

}
