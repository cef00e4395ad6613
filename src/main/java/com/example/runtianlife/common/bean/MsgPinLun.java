package com.example.runtianlife.common.bean;

/**
 * One "评论我的" row ("getMyComments", Gson): a MyPraiseListBean row plus the comment's own id (the
 * reply target) and its voice.
 */
public class MsgPinLun extends MyPraiseListBean {
	private String id;//评论Id
	private String voiceUrl;//评论语音

	public String getId() {
		return id;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}
}
