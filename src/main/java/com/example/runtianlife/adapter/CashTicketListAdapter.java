/*
 * Lists cash tickets with their amount, number, description, minimum order price, status text and
 * expiry date. Tickets with status 1 or lower use the blue style, and higher statuses use the gray
 * one. When result_code is positive, tapping a row sends a Message with what 1 and the ticket as
 * obj to the caller's Handler, so the caller can take the chosen ticket.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.CashTicket;
import com.example.sudu.R;

import java.util.ArrayList;

public class CashTicketListAdapter extends BaseAdapter {

	private ArrayList<CashTicket> cashTickets;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Only a positive value makes rows clickable; zero or negative gives a list that can only be
	 * viewed.
	 */
	private int result_code;
	/**
	 * Receives a Message with what 1 and the chosen CashTicket as obj for each tap.
	 */
	private Handler mHandler;
	
	public CashTicketListAdapter(ArrayList<CashTicket> cashTickets,
			Context context,int result_code,Handler mHandler) {
		super();
		this.cashTickets = cashTickets;
		this.context = context;
		this.result_code = result_code;
		this.mHandler = mHandler;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cashTickets.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the ticket itself, which getView reads back for each position.
		return cashTickets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder holder;
		// Inflates only when no recycled row is offered; otherwise the Holder stored in the tag is
		// reused.
		if(convertView == null){
			holder = new Holder();
			convertView = inflater.inflate(R.layout.cash_list_item, null);
			holder.cli_main_lin = (LinearLayout) convertView.findViewById(R.id.cli_main_lin);
			holder.cli_money_lin = (LinearLayout) convertView.findViewById(R.id.cli_money_lin);
			holder.cli_money_f_text = (TextView) convertView.findViewById(R.id.cli_money_f_text);
			holder.cli_money_text = (TextView) convertView.findViewById(R.id.cli_money_text);
			holder.cli_description_text = (TextView) convertView.findViewById(R.id.cli_description_text);
			holder.cli_no_f_text = (TextView) convertView.findViewById(R.id.cli_no_f_text);
			holder.cli_ticket_no_text = (TextView) convertView.findViewById(R.id.cli_ticket_no_text);
			holder.cli_order_price_limit_text = (TextView) convertView.findViewById(R.id.cli_order_price_limit_text);
			holder.cli_status_msg_text = (TextView) convertView.findViewById(R.id.cli_status_msg_text);
			holder.cli_valid_date_text = (TextView) convertView.findViewById(R.id.cli_valid_date_text);
			holder.cli_clock_img = (ImageView) convertView.findViewById(R.id.cli_clock_img);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Only the descriptive text views get the custom typeface; the two money views keep the
		// layout's font.
		holder.cli_description_text.setTypeface(Mapplication.typef);
		holder.cli_ticket_no_text.setTypeface(Mapplication.typef);
		holder.cli_order_price_limit_text.setTypeface(Mapplication.typef);
		holder.cli_status_msg_text.setTypeface(Mapplication.typef);
		holder.cli_valid_date_text.setTypeface(Mapplication.typef);
		
		// The cast is safe because getItem returns the list element at this position.
		CashTicket ct = (CashTicket) getItem(position);
		
		// Concatenating with an empty string turns the amount into text, so setText never takes it
		// as a resource id.
		holder.cli_money_text.setText(ct.getMoney()+"");
		holder.cli_description_text.setText(ct.getDescription());
		holder.cli_ticket_no_text.setText(ct.getTicket_no());
		// For example a limit of 100 reads "订单满￥100可使用一张抵用券".
		holder.cli_order_price_limit_text.setText("订单满￥"+ct.getOrder_price_limit()+"可使用一张抵用券");
		holder.cli_status_msg_text.setText(ct.getStatus_msg());
		holder.cli_valid_date_text.setText("有效期至: "+ct.getValid_date());
		// Because result_code is fixed for the adapter, either every row gets a fresh listener
		// tied to its own ticket or no row gets one, so recycled rows never keep a stale ticket.
		if(result_code > 0)
			convertView.setOnClickListener(new ItemOnclick(ct));
		int status = ct.getStatus();
		// The blue style is the default and is kept for status 1, 0 or any negative value.
		int resid = R.drawable.blue_line_range_r5,lid=R.drawable.blue_line_range_r0,
				cid=context.getResources().getColor(R.color.main_color),ivid = R.drawable.clock;
		// Status 2 or higher switches every style value to gray; for example 1 stays blue and 2
		// turns gray.
		if(status > 1){
			resid = R.drawable.gray_line_range_r5;
			lid = R.drawable.gray_line_range_r0;
			cid=context.getResources().getColor(R.color.btn_press);
			ivid = R.drawable.clock_g;
		}
		// Backgrounds, colors and the icon are set on every bind, so a recycled row never keeps
		// the other style.
		holder.cli_main_lin.setBackgroundResource(resid);
		holder.cli_money_lin.setBackgroundResource(lid);
		holder.cli_money_f_text.setTextColor(cid);
		holder.cli_money_text.setTextColor(cid);
		holder.cli_description_text.setTextColor(cid);
		holder.cli_no_f_text.setTextColor(cid);
		holder.cli_ticket_no_text.setTextColor(cid);
		holder.cli_order_price_limit_text.setTextColor(cid);
		holder.cli_status_msg_text.setTextColor(cid);
		holder.cli_valid_date_text.setTextColor(cid);
		holder.cli_clock_img.setImageResource(ivid);
		return convertView;
	}
	
	class Holder{
		LinearLayout cli_main_lin,cli_money_lin;
		TextView cli_money_f_text,cli_money_text,cli_description_text,
	    cli_no_f_text,cli_ticket_no_text,cli_order_price_limit_text,cli_status_msg_text,cli_valid_date_text;
		ImageView cli_clock_img;
	}
	
	class ItemOnclick implements android.view.View.OnClickListener{

		CashTicket cashTicket;
		public ItemOnclick(CashTicket ct) {
			this.cashTicket = ct;
		}
		@Override
		public void onClick(View v) {
			mHandler.obtainMessage(1,cashTicket).sendToTarget();
		}
		
	}

	

	
	
}
