/*
 * Shows the score screen from the person_score layout with a title and an empty top-right text.
 * The back link is the only view that does anything.
 */
package com.example.runtianlife.activity.person;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sudu.R;

import java.lang.ref.WeakReference;

public class PersonScoreActivity extends Activity {
	private LinearLayout com_back_lin;
	private TextView com_set_text, com_title_text;
	private WeakReference<Context> mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_score);
		mContext = new WeakReference<Context>(this);
		initUI();
		initData();
		setListener();
	}

	private void initUI() {
		com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		com_set_text = (TextView) findViewById(R.id.com_set_text);
		// Cleared so the top-right slot shows no label.
		com_set_text.setText("");
		com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.person_score));

	}

	/**
	 * Left empty. The layout alone supplies the screen's content.
	 */
	private void initData() {

	}

	private void setListener() {
		PopOnclick popOnclick = new PopOnclick();
		com_back_lin.setOnClickListener(popOnclick);
		// The top-right text is registered too, but its clicks reach the default case and do
		// nothing.
		com_set_text.setOnClickListener(popOnclick);

	}

	class PopOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only com_back_lin has its own case. Any other id falls through to default.
			int id = v.getId();
			switch (id) {
			case R.id.com_back_lin:
				finish();
				break;

			default:
				break;
			}

		}

	}

}
