/*
 * Lists the province names from the app-wide province data as a multiple-choice list. Each button
 * sets the result it stands for and then closes the screen; the back row sets none, so the caller
 * gets the default cancelled result.
 */
package com.example.runtianlife.activity.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.Utils;
import com.example.runtianlife.common.bean.ProvinceModel;
import com.example.sudu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品销售区域
 * Sales-area picker of the product publish screens (startActivityForResult, request 2): several
 * provinces ticked and "确定" answer result 2 with extra "area", the list of their names; "全国"
 * answers result 3 (sold everywhere).
 */
public class RegionSelectActivity extends Activity {
	private ListView region_list;
	/**
	 * Province names in their data order; row i of the list is names.get(i).
	 */
	private List<String> names = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_region_select);
		LinearLayout com_back_lin = (LinearLayout) findViewById(R.id.com_back_lin);
		TextView com_title_text = (TextView) findViewById(R.id.com_title_text);
		com_title_text.setText(getString(R.string.region_select));
		region_list = (ListView) findViewById(R.id.region_list);
		Button region_all_btn = (Button) findViewById(R.id.region_all_btn);
		Button region_sure_btn = (Button) findViewById(R.id.region_sure_btn);

		// Uses the province list cached on the application, loading it here when it is not there
		// yet.
		List<ProvinceModel> provinces = Mapplication.provinceModels;
		if (provinces == null) {
			provinces = Utils.initProvinceDatas(this);
		}
		for (ProvinceModel p : provinces) {
			names.add(p.getName());
		}
		region_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		region_list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, names));

		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.region_all_btn:
					// Result 3 carries no data.
					setResult(3);
					break;
				case R.id.region_sure_btn:
					ArrayList<String> area = new ArrayList<String>();
					// Rows that were ticked and then unticked hold false, so the loop collects
					// only rows ticked now; with none ticked, result 2 comes back with an empty
					// list.
					SparseBooleanArray checked = region_list.getCheckedItemPositions();
					for (int i = 0; i < names.size(); i++) {
						if (checked.get(i)) {
							area.add(names.get(i));
						}
					}
					Intent data = new Intent();
					data.putStringArrayListExtra("area", area);
					setResult(2, data);
					break;
				default:
					break;
				}
				// Every click, including back, closes the screen after its result is set.
				finish();
			}
		};
		com_back_lin.setOnClickListener(click);
		region_all_btn.setOnClickListener(click);
		region_sure_btn.setOnClickListener(click);
	}
}
