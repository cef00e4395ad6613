package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push's registration callback, which no registry serves (from MainActivity's
 * anonymous implementation).
 */
public interface XGIOperateCallback {

	void onSuccess(Object data, int flag);

	void onFail(Object data, int errCode, String msg);
}
