/*
 * String-typed spinner adapter; the constructor only passes the context to AbstractSpinerAdapter.
 */
package com.example.runtianlife.adapter;

import android.content.Context;

public class NormalSpinerAdapter extends
		AbstractSpinerAdapter<String> {

	public NormalSpinerAdapter(Context context) {
		super(context);
	}
}
