package com.yuntongxun.kitsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.kitsdk.beans.ECAuthParameters;
import com.yuntongxun.kitsdk.listener.OnConnectSDKListener;
import com.yuntongxun.kitsdk.listener.OnInitSDKListener;
import com.yuntongxun.kitsdk.utils.ToastUtil;

/**
 * Stand-in for the Yuntongxun IM kit's entry point, which no registry serves; the chat service is not rebuilt.
 * Written from its callers: MainActivity inits and logs in, the goods and shop screens open a chat.
 * init and login succeed and answer on the main thread through the listener passed in, as a real
 * service's callbacks arrive later, never inside the call. There is no chat to open: the chat screen
 * says so with a toast.
 */
public class ECDeviceKit {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static final IMKitManager IM_KIT_MANAGER = new IMKitManager();

	public static void init(String subAccountSid, Context context, final OnInitSDKListener listener) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				listener.onInitialized();
			}
		});
	}

	public static void login(ECAuthParameters parameters, final OnConnectSDKListener listener) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				listener.onConnect();
			}
		});
	}

	public static IMKitManager getIMKitManager() {
		return IM_KIT_MANAGER;
	}

	/** Opens chats with other users. */
	public static class IMKitManager {

		/**
		 * Arguments as the callers pass them: the other side's account, name and picture, then the
		 * sender's account, name and picture.
		 */
		public void startConversationActivity(String account, String name, String picUrl, String sendId,
				String sendName, String sendPicUrl) {
			ToastUtil.showMessage("聊天服务暂不可用");
		}
	}
}
