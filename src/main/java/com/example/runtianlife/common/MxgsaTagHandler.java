package com.example.runtianlife.common;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Tag handler of the order hints built with Html.fromHtml. Those hints use only tags Html knows
 * itself (font), so no tag is left for it to handle.
 */
public class MxgsaTagHandler implements Html.TagHandler {
	private Context context;

	public MxgsaTagHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
	}
}
