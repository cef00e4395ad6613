package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ShareSDK's entry point, which no registry serves; no share leaves the device. Written from
 * ShareUtil (initSDK before the share sheet) and the onekeyshare code: what a Platform shares is kept
 * in {@link #shared}, oldest first, where a test or a developer reads it.
 */
public class ShareSDK {

	/** Every ShareParams a Platform was asked to share, in order. */
	public static final List<Platform.ShareParams> shared = new ArrayList<Platform.ShareParams>();

	public static void initSDK(Context context) {
	}
}
