/*
 * Turns a Baidu location fix into one string: the address for GPS fixes, the city for network
 * fixes and a fixed description for offline or failure types. The string is shown in the shared
 * text view if one is set and is stored in Mapplication.DinAddress.
 */
package com.example.runtianlife.activity.map;

import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.example.runtianlife.common.Mapplication;
import com.yuntongxun.kitsdk.utils.ToastUtil;

public class MyLocationListener implements BDLocationListener {
	/**
	 * Static, so every listener shares it; while it is null, results are only stored, not
	 * displayed.
	 */
	public static TextView txt;

	@Override
	public void onReceiveLocation(BDLocation location) {
		StringBuffer sb = new StringBuffer(256);
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			// GPS定位结果
			sb.append(location.getAddrStr());
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			// 网络定位结果
		sb.append(location.getCity());
		} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
			// 离线定位结果
			sb.append("\ndescribe : ");
			sb.append("离线定位成功，离线定位结果也是有效的");
		} else if (location.getLocType() == BDLocation.TypeServerError) {
			sb.append("\ndescribe : ");
			sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
		} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
			sb.append("\ndescribe : ");
			ToastUtil.showMessage("请检查网络");
			sb.append("网络不同导致定位失败，请检查网络是否通畅");
		} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
			sb.append("\ndescribe : ");
			sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
		}
		// Location types not listed above leave the string empty, and that empty string still
		// overwrites DinAddress.
		logMsg(sb.toString());
		Mapplication.DinAddress=sb.toString();
	}

	/**
	 * 显示字符串
	 */
	public void logMsg(String str) {
		if (txt != null)
			txt.setText(str);
	}
	
}
