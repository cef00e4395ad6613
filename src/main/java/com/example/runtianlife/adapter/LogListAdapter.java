/*
 * Shows Logs as timeline rows, with a date column and a content column, and reuses rows through a
 * Holder kept in each view's tag.
 */
package com.example.runtianlife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.runtianlife.common.Mapplication;
import com.example.runtianlife.common.bean.Logs;
import com.example.sudu.R;

import java.util.List;

public class LogListAdapter extends BaseAdapter{

	
	private List<Logs> logs;
	private Context context;
	private LayoutInflater inflater;

	public LogListAdapter(List<Logs> logs, Context context) {
		super();
		this.logs = logs;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return logs.size();
	}

	@Override
	public Object getItem(int position) {
		return logs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Only a newly inflated row needs its views looked up; a recycled row brings its Holder
		// back from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.time_line_item, null);
			holder.tli_date_text = (TextView) convertView
					.findViewById(R.id.tli_date_text);
			holder.tli_content_text = (TextView) convertView
					.findViewById(R.id.tli_content_text);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// The shared app typeface is set on every bind, including recycled rows.
		holder.tli_date_text.setTypeface(Mapplication.typef);
		holder.tli_content_text.setTypeface(Mapplication.typef);
		Logs log = logs.get(position);
		String time = log.getTime();
		// Every space becomes a line break, so a value like "day time" shows as two lines in the
		// narrow date column.
		if(time.contains(" ")){
			time = time.replace(" ", "\n");
		}
		holder.tli_date_text.setText(time);
		holder.tli_content_text.setText(log.getContext());
		return convertView;
	}

	class Holder {
		TextView tli_date_text;
		TextView tli_content_text;
	}

}
