package com.example.runtianlife.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.runtianlife.common.bean.ProvinceModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Small helpers of the screens.
 */
public class Utils {

	/** Same options as CommonFun.getChatDisplayImageOptionsBuilder. */
	public static DisplayImageOptions.Builder getChatDisplayImageOptionsBuilder() {
		return CommonFun.getChatDisplayImageOptionsBuilder();
	}

	/** The app's versionCode, 0 if it cannot be read. */
	public static int getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** Hides the soft keyboard of the activity's focused view. */
	public static void hintKeyBroad(Context context) {
		View view = ((Activity) context).getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * The province → city → district tree of the asset jsAddress.txt; also kept in
	 * Mapplication.provinceModels for the address pickers.
	 */
	public static List<ProvinceModel> initProvinceDatas(Context context) {
		String json = CommonFun.ReadJson("jsAddress.txt", context);
		List<ProvinceModel> provinces = new Gson().fromJson(json,
				new TypeToken<List<ProvinceModel>>() {
				}.getType());
		Mapplication.provinceModels = provinces;
		return provinces;
	}
}
