/*
 * A callback that receives, for each platform, the map of share fields to send.
 */
package com.example.runtianlife.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public interface ThemeShareCallback {

	public void doShare(HashMap<Platform, HashMap<String, Object>> platformToShareMap);
}
