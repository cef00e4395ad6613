/*
 * Shows a hub screen with four text entries and a back row. Each entry opens a separate activity
 * for listing or adding items in the local-service section, and the back row closes the screen.
 * onCreate inflates the layout and calls InitUI, which binds the views and registers this activity
 * as their one click listener. onClick then dispatches by view id.
 */
package com.example.runtianlife.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.BendiService.Activity_Attets;
import com.example.runtianlife.BendiService.Activity_Fabu;
import com.example.runtianlife.BendiService.Activity_MyAssets;
import com.example.runtianlife.BendiService.Activity_MyFaBu;
import com.example.runtianlife.activity.BaseActitity;
import com.example.sudu.R;

public class Personal_BnediService extends BaseActitity implements View.OnClickListener {

	TextView myassets,myfabu,addassets,addfabu;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bendiservices);
		// InitUI must run after setContentView, because every findViewById lookup reads the layout
		// inflated on the line above.
		InitUI();

	}

	@Override
	public void InitUI() {
		
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_back_lin.setOnClickListener(this);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_title_text.setText("我的本地服务");
		// The shared header's right-hand text is not used on this screen, so it is removed from
		// layout.
		com_set_text.setVisibility(View.GONE);
		
		myassets = (TextView) findViewById(R.id.myassets);
		myfabu = (TextView) findViewById(R.id.myfabu);
		addassets = (TextView) findViewById(R.id.addassets);
		addfabu = (TextView) findViewById(R.id.addfabu);
		myassets.setOnClickListener(this);
		myfabu.setOnClickListener(this);
		addassets.setOnClickListener(this);
		addfabu.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Ids not registered in InitUI fall to the default branch and do nothing; each matched id
		// starts its activity with no extras.
		switch (v.getId()) {

		case R.id.myfabu:
			Intent ids = new Intent(this,Activity_MyFaBu.class);
			startActivity(ids);
			break;
		case R.id.addfabu:
			Intent idsss = new Intent(this,Activity_Fabu.class);
			startActivity(idsss);
			break;
		case R.id.myassets:
			Intent id = new Intent(this,Activity_MyAssets.class);
			startActivity(id);
			break;
		case R.id.addassets:
			Intent idss = new Intent(this,Activity_Attets.class);
			startActivity(idss);
			break;
		case R.id.com_back_lin:
			finish();
			break;
		default:break;
		}
	}

}
