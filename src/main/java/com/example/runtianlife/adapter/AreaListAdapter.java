/*
 * Lists delivery addresses, each row showing name, phone and a joined address string, plus an edit
 * icon and, unless from is 0, a checkbox marking the address whose id matches address_id. The from
 * value set at construction decides what the two click listeners do. The edit icon opens
 * PersonAddressDemoActivity with the address in a bundle. The checkbox writes or broadcasts the
 * chosen address, then finishes the hosting activity, so the context must be an Activity.
 */
package com.example.runtianlife.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.runtianlife.activity.person.PersonAddressDemoActivity;
import com.example.runtianlife.common.LoadingDialog;
import com.example.runtianlife.common.LocationBean;
import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.SharePreferenceUtil;
import com.example.runtianlife.common.bean.Address;
import com.example.sudu.R;

import java.util.List;

/**
 * 收货地址适配器
 */
public class AreaListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private LoadingDialog alerDialog;
	private Context context;
	private List<Address> areaBeans;

	/**
	 * Id of the currently chosen address, as a string. Rows compare it with the address id turned
	 * into text, so id 12 matches "12"; null leaves every checkbox unchecked.
	 */
	private String address_id;

	/**
	 * Mode code: 0 hides the checkbox. With 2, 3 and 5 a checkbox click updates the static
	 * location fields on Mapplication, and with any other value it broadcasts the address back.
	 */
	private int from;

	public AreaListAdapter(List<Address> areaBeans, Context context,
			String address_id, int from) {
		this.areaBeans = areaBeans;
		this.context = context;
		this.address_id = address_id;
		this.from = from;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		return areaBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return areaBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		Holder holder = null;
		if (view == null) {
			holder = new Holder();
			view = inflater.inflate(R.layout.person_address_item, null);
			holder.pa_select_img = (ImageView) view
					.findViewById(R.id.pa_select_img);
			holder.ali_img = (ImageView) view.findViewById(R.id.pa_edit_img);
			holder.ali_name_text = (TextView) view
					.findViewById(R.id.pa_realname_text);
			holder.ali_phone_text = (TextView) view
					.findViewById(R.id.pa_phonenum_text);
			holder.ali_address_text = (TextView) view
					.findViewById(R.id.pa_address_text);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		holder.ali_name_text.setTypeface(Mapplication.typef);
		holder.ali_phone_text.setTypeface(Mapplication.typef);
		holder.ali_address_text.setTypeface(Mapplication.typef);

		Address address = areaBeans.get(position);

		holder.ali_name_text.setText(address.getName());
		holder.ali_phone_text.setText(address.getPhone_phone());
		String locaStr = address.getLocationaddr();
		// A null location part becomes empty, so it is not joined in as the text "null".
		if (locaStr == null) {
			locaStr = "";
		}
		// Province, city, area, location and street are concatenated in that order with no
		// separator.
		String addressStr = address.getProvince() + address.getCity()
				+ address.getArea() + locaStr + address.getAddr();
		holder.ali_address_text.setText(addressStr);
		// A new listener is attached on each bind, so a recycled row acts on the address it now
		// shows and not on the one it held before.
		holder.ali_img.setOnClickListener(new ItemOnclick(address));
		if (from == 0) {
			holder.pa_select_img.setVisibility(View.GONE);
		} else {
			holder.pa_select_img.setVisibility(View.VISIBLE);
			if (address_id != null
					&& address_id.equals(address.getId() + "")) {
				holder.pa_select_img.setImageResource(R.drawable.checkbox_p);
			} else {
				holder.pa_select_img.setImageResource(R.drawable.checkbox_n);
			}
			holder.pa_select_img.setOnClickListener(new ImgOnclick(address));
		}

		return view;
	}

	class Holder {
		TextView ali_name_text, ali_phone_text, ali_address_text;
		ImageView ali_img, pa_select_img;
	}

	/**
	 * Checkbox handler: each branch fills one Intent, which is broadcast once after the branches,
	 * and then the activity closes.
	 */
	class ImgOnclick implements View.OnClickListener {
		Address address;

		public ImgOnclick(Address address) {
			this.address = address;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Mode 2 always updates the globals but sets the store refresh action only when the
			// picked address differs from address_id; picking the address already chosen leaves
			// the intent without an action.
			if (from == 2) {
				new SharePreferenceUtil(context, "life_share");
				Mapplication.locationBean = new LocationBean();
				Mapplication.locationBean.setAddr(address.getAddress());
				Mapplication.locationBean.setCity(address.getCity());
				Mapplication.locationBean.setDistrict(address.getArea());
				Mapplication.address = address;
				if (address_id == null || !(address_id.equals(address.getId() + ""))) {
					intent.setAction("com.example.sudu.Refresh_store");
					intent.putExtra("add", "");
				}
			} else if (from == 3) {
				new SharePreferenceUtil(context, "life_share");
				Mapplication.locationBean = new LocationBean();
				Mapplication.locationBean.setAddr(address.getAddress());
				Mapplication.locationBean.setCity(address.getCity());
				Mapplication.locationBean.setDistrict(address.getArea());
				Mapplication.address = address;
				// Only mode 3 also stores the chosen id in Mapplication.sAddid.
				Mapplication.sAddid = address.getId() + "";
				intent.setAction("com.example.sudu.Refresh_choose_address");
			} else if (from == 5) {
				// Mode 5 updates the location but leaves Mapplication.address unchanged, and it
				// always requests a store refresh.
				new SharePreferenceUtil(context, "life_share");
				Mapplication.locationBean = new LocationBean();
				Mapplication.locationBean.setAddr(address.getAddress());
				Mapplication.locationBean.setCity(address.getCity());
				Mapplication.locationBean.setDistrict(address.getArea());
				intent.setAction("com.example.sudu.Refresh_store");
				intent.putExtra("add", "");
			} else {
				// The whole Address travels as an extra, so a receiver gets the full record.
				intent.setAction("com.example.runtianlife.change_address");
				intent.putExtra("address", address);
			}
			context.sendBroadcast(intent);
			Activity activity = (Activity) context;
			activity.finish();
		}

	}

	class ItemOnclick implements View.OnClickListener {
		Address address;

		public ItemOnclick(Address address) {
			this.address = address;
		}

		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(context, PersonAddressDemoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("address", address);
			intent.putExtra("bundle", bundle);
			// Flag 3 is passed when from is 2 and flag 1 otherwise, for PersonAddressDemoActivity
			// to read.
			if (from == 2) {
				intent.putExtra("flag", 3);
			} else {
				intent.putExtra("flag", 1);
			}
			context.startActivity(intent);
		}
	}

}
