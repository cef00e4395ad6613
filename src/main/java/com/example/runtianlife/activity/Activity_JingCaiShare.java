/*
 * Menu screen with three entries, each opening its own activity: lin_fanyan opens
 * SoundShowActivity, lin_article opens ChwlListActivity and lin_city opens
 * ChwlBaoGuangListActivity. InitUI sets the shared title bar, hides its right-hand text and sends
 * all four clicks, back included, to the single onClick switch.
 */
package com.example.runtianlife.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.activity.txh.ChwlBaoGuangListActivity;
import com.example.runtianlife.activity.txh.ChwlListActivity;
import com.example.sudu.R;
import com.caldatec.ruralmusicshow.SoundShowActivity;

/**
 * 精彩分享
 */
public class Activity_JingCaiShare extends BaseActitity implements
		View.OnClickListener {
	LinearLayout lin_fanyan;
	LinearLayout lin_city;
	LinearLayout lin_article;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jingcai_share);
		InitUI();
		InitData();
	}

	@Override
	public void InitData() {
		super.InitData();
	}

	@Override
	public void InitUI() {
		super.InitUI();
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		// The back area is made visible explicitly here; the other pages in this package only
		// attach a listener to it.
		com_back_lin.setVisibility(View.VISIBLE);
		com_back_lin.setOnClickListener(this);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);

		com_title_text.setText("精彩分享");
		TextView com_set_text = (TextView) findViewById(R.id.com_set_text);
		com_set_text.setVisibility(View.GONE);

		lin_fanyan = (LinearLayout) findViewById(R.id.lin_fanyan);
		lin_city = (LinearLayout) findViewById(R.id.lin_city);
		lin_article = (LinearLayout) findViewById(R.id.lin_article);
		lin_article.setOnClickListener(this);
		lin_fanyan.setOnClickListener(this);
		lin_city.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each entry starts its activity on top of this one without finishing it, so pressing back
		// returns here; only the back area finishes this screen.
		switch (v.getId()) {
		case R.id.lin_fanyan:
			Intent intent1 = new Intent(this, SoundShowActivity.class);
			startActivity(intent1);
			break;
		case R.id.lin_article:
			Intent intent2 = new Intent(this, ChwlListActivity.class);
			startActivity(intent2);
			break;
		case R.id.lin_city:
			Intent intent3 = new Intent(this, ChwlBaoGuangListActivity.class);
			startActivity(intent3);
			break;
		case R.id.com_back_lin:
			finish();
			break;
		default:
			break;
		}

	}

}
