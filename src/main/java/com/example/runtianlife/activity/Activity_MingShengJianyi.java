/*
 * Shows a fixed layout under the shared title bar, setting its heading and hiding the right-hand
 * text. The back area is the only interactive element, and it finishes the activity.
 */
package com.example.runtianlife.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sudu.R;

/**
 * 民生建议
 */
public class Activity_MingShengJianyi extends BaseActitity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_minshengjianyi);
		InitUI();
	}

	@Override
	public void InitUI() {
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText("民生建议");

		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		// GONE rather than INVISIBLE lets the title bar lay out as if the text were absent.
		com_set_text.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.com_back_lin:
			finish();
			break;

		default:
			break;
		}
	}

}
