package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Replacement for the android-wheel library's text adapter base (the library is served by no registry; own
 * code written from its callers). A subclass gives getItemsCount and getItemText. Each item is a layout
 * resource (or, with NO_RESOURCE, a TextView made here); the text goes into the view with the id given
 * as item text resource, or into the item itself when that is NO_RESOURCE and the item is a TextView.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	public static final int NO_RESOURCE = 0;

	protected Context context;
	private final int itemResource;
	private int itemTextResource;
	private int textSize = 18;

	protected AbstractWheelTextAdapter(Context context) {
		this(context, NO_RESOURCE, NO_RESOURCE);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	protected abstract CharSequence getItemText(int index);

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	/** Text size in sp. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = convertView;
		if (view == null) {
			if (itemResource == NO_RESOURCE) {
				view = new TextView(context);
				view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				view = LayoutInflater.from(context).inflate(itemResource, parent, false);
			}
		}
		TextView textView = null;
		if (itemTextResource != NO_RESOURCE) {
			textView = (TextView) view.findViewById(itemTextResource);
		} else if (view instanceof TextView) {
			textView = (TextView) view;
		}
		if (textView != null) {
			textView.setText(getItemText(index));
			textView.setTextSize(textSize);
			textView.setTextColor(Color.DKGRAY);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine();
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(0, pad, 0, pad);
		}
		return view;
	}
}
