package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Replacement for the android-wheel library's adapter type (the library is served by no registry; own code
 * written from its callers): how many items the wheel has and the view of each.
 */
public interface WheelViewAdapter {

	int getItemsCount();

	/** The view of item index, reusing convertView when it is not null. */
	View getItem(int index, View convertView, ViewGroup parent);
}
