package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Replacement for the android-wheel library's array adapter (the library is served by no registry; own code
 * written from its callers, which give it String arrays): one item per array element, shown as text.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return String.valueOf(items[index]);
	}
}
