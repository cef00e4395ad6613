/*
 * A callback that lets callers edit the share parameters for a given platform before sharing.
 */
package com.example.runtianlife.onekeyshare;

import cn.sharesdk.framework.Platform;

/**自定义分享内容的回调接口*/

public interface ShareContentCustomizeCallback {

	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
