/*
 * Describes one banner or advertisement entry (id, title, time window, sort and link ids,
 * description, jump link, product ids, image and detail URLs and several string flags) and makes
 * it Parcelable. The accessors only read and write fields. writeToParcel and
 * CREATOR.createFromParcel must stay in lockstep, because a Parcel holds no field names and each
 * value is read back purely by position and type.
 */
package com.example.runtianlife.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Banner implements Parcelable {
	private String id/* banner 信息主键 */;
	private String title/* 标题名称 */;
	/**
	 * Start, end and creation times are longs, and nothing here fixes their unit, so callers must
	 * agree on whether they hold seconds or milliseconds.
	 */
	private long start_time/* 开始时间 */;
	private long end_time/* 结束时间 */;
	private int sort/* sort id */;
	private int link_id/* 超链接 id */;
	private long create_time/* 创建时间 */;
	private String ad_desc/* 描述 */;
	private String result_link/* 跳转连接 */;
	/**
	 * These yes/no style values, like isfornew and isdel below, are Strings rather than booleans,
	 * so checks must compare string content and allow for null.
	 */
	private String regneed/* 是否需要注册 */;
	private String adproductids/* 广告商品ids */;
	private String showinindex/* 是否在首页订单提交后显示 */;

	/**
	 * Fields from here on are written after showinindex, with type placed between pic_url and
	 * detail_url rather than in declaration order.
	 */
	private int type;
	private String pic_url;
	private String detail_url;
	private String isfornew;
	private String adhead_img;
	private String isdel;

	public String getIsdel() {
		return isdel;
	}

	public void setIsdel(String isdel) {
		this.isdel = isdel;
	}

	public String getAdhead_img() {
		return adhead_img;
	}

	public void setAdhead_img(String adhead_img) {
		this.adhead_img = adhead_img;
	}

	public String getIsfornew() {
		return isfornew;
	}

	public void setIsfornew(String isfornew) {
		this.isfornew = isfornew;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getStart_time() {
		return start_time;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public long getEnd_time() {
		return end_time;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getLink_id() {
		return link_id;
	}

	public void setLink_id(int link_id) {
		this.link_id = link_id;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public String getAd_desc() {
		return ad_desc;
	}

	public void setAd_desc(String ad_desc) {
		this.ad_desc = ad_desc;
	}

	public String getResult_link() {
		return result_link;
	}

	public void setResult_link(String result_link) {
		this.result_link = result_link;
	}

	public String getRegneed() {
		return regneed;
	}

	public void setRegneed(String regneed) {
		this.regneed = regneed;
	}

	public String getAdproductids() {
		return adproductids;
	}

	public void setAdproductids(String adproductids) {
		this.adproductids = adproductids;
	}

	public String getShowinindex() {
		return showinindex;
	}

	public void setShowinindex(String showinindex) {
		this.showinindex = showinindex;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(title);

		dest.writeLong(start_time);
		dest.writeLong(end_time);
		dest.writeInt(sort);
		dest.writeInt(link_id);
		dest.writeLong(create_time);
		dest.writeString(ad_desc);
		dest.writeString(result_link);
		dest.writeString(regneed);
		dest.writeString(adproductids);
		dest.writeString(showinindex);

		dest.writeString(pic_url);
		dest.writeInt(type);
		dest.writeString(detail_url);
		dest.writeString(isfornew);
		dest.writeString(adhead_img);
		dest.writeString(isdel);
	}

	public static final Creator<Banner> CREATOR = new Creator<Banner>() {
		@Override
		public Banner createFromParcel(Parcel source) {
			Banner ad = new Banner();
			ad.id = source.readString();
			ad.title = source.readString();
			ad.start_time = source.readLong();
			ad.end_time = source.readLong();
			ad.sort = source.readInt();
			ad.link_id = source.readInt();
			ad.create_time = source.readLong();
			ad.ad_desc = source.readString();
			ad.result_link = source.readString();
			ad.regneed = source.readString();
			ad.adproductids = source.readString();
			ad.showinindex = source.readString();

			ad.pic_url = source.readString();
			ad.type = source.readInt();
			ad.detail_url = source.readString();
			ad.isfornew = source.readString();
			ad.adhead_img = source.readString();
			ad.isdel = source.readString();
			return ad;
		}

		@Override
		public Banner[] newArray(int size) {
			return new Banner[size];
		}
	};
}
