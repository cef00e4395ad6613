/*
 * Shows a version-update dialog built from an AppVersionsRest. The version name and description
 * are filled into an inflated layout and passed to a MyDialog with two buttons. The confirm button
 * starts the CheckServer service with the file name and download URL, then closes the dialog; the
 * cancel button only closes it. Nothing is shown when the version object is null.
 */
package com.example.runtianlife.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.common.bean.AppVersionsRest;
import com.example.runtianlife.common.weight.MyDialog;
import com.example.runtianlife.service.CheckServer;
import com.example.sudu.R;

public class MainDoUpdate {

	/**
	 * Kept as a field so both button listeners can dismiss the dialog; they read it only when
	 * clicked, after ShowWindow has assigned it.
	 */
	private MyDialog myDialog;
	private AppVersionsRest appVersionsRest;
	String app_name = "";
	String url = "";
	private Context context;

	public MainDoUpdate(Context con, AppVersionsRest apversion) {
		context = con;
		appVersionsRest = apversion;
	}

	@SuppressLint("NewApi")
	public void ShowWindow() {
		// A null version object means no dialog is built or shown, and the caller gets no signal
		// of that.
		if (appVersionsRest != null) {
			View verson_mid = LayoutInflater.from(context).inflate(R.layout.verson_mid, null);
			TextView v_name_text = (TextView) verson_mid.findViewById(R.id.v_name_text);
			v_name_text.setTypeface(Mapplication.typef);
			v_name_text.setText("版本名称: " + appVersionsRest.getVersionsName());
			TextView v_nr_text = (TextView) verson_mid.findViewById(R.id.v_nr_text);
			v_nr_text.setTypeface(Mapplication.typef);
			LinearLayout v_remind_lin = (LinearLayout) verson_mid.findViewById(R.id.v_remind_lin);
			// Clears any children already in the layout so the single description TextView added
			// below is the only reminder line.
			v_remind_lin.removeAllViews();
			TextView textView = new TextView(context);
			textView.setTypeface(Mapplication.typef);
			// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the description fills
			// the row's width and wraps its text.
			textView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
			String ss = appVersionsRest.getDescription();
			// A null or empty description is shown as "无", so the dialog never shows a blank
			// reminder.
			if (ss == null || ss.isEmpty()) {
				ss = "无";
			}
			textView.setText(ss);
			v_remind_lin.addView(textView);
			myDialog = new MyDialog(context, R.style.AlertDialogStyle, "更新提示", verson_mid, "下载", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent updateIntent = new Intent(context, CheckServer.class);

					// The file name and URL travel to the service as extras under the keys
					// "app_name" and "down_url"; renaming a key changes what the service finds
					// under it.
					updateIntent.putExtra("app_name", appVersionsRest.getAppFileName());
					updateIntent.putExtra("down_url", appVersionsRest.getAppUrl());

					context.startService(updateIntent);
					myDialog.dismiss();
				}
			}, "暂不更新", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					myDialog.dismiss();
				}
			});
			myDialog.show();
		}
	}
}
