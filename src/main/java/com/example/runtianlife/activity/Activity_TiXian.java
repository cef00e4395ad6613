/*
 * Shows the activity_tixian layout and adds no listeners, data loading or other behaviour.
 */
package com.example.runtianlife.activity;

import android.app.Activity;
import android.os.Bundle;

import com.example.sudu.R;

public class Activity_TiXian extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
	}

}
