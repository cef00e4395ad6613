package com.example.runtianlife.common.bean;

/**
 * One "赞我的" row ("getMyPraise", Gson): who liked which article (type_id 1) or video (other).
 */
public class MyPraiseListBean {
	private String nr_id;//文章或视频Id
	private int type_id;//1 = 文章
	private String title;
	private String content;
	private String nickname;
	private String userHeadUrl;
	private String picUrl;
	private String addtime;//Unix 秒

	public String getNr_id() {
		return nr_id;
	}

	public int getType_id() {
		return type_id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUserHeadUrl() {
		return userHeadUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getAddtime() {
		return addtime;
	}
}
