package com.example.runtianlife.common;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.example.runtianlife.common.bean.ProvinceModel;

import java.util.List;

/**
 * ShowAddressPop whose message 100 carries the choice as the text shown (the goods' origin).
 */
public class ShowAddressPop2 extends ShowAddressPop {

	public ShowAddressPop2(TextView view, TextView parent, Context con, Handler handler,
			List<ProvinceModel> pros, int levels) {
		super(view, parent, con, handler, pros, levels);
	}

	@Override
	protected Object getResult() {
		return getText();
	}
}
