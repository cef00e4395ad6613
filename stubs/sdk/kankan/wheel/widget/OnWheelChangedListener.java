package kankan.wheel.widget;

/**
 * Replacement for the android-wheel library's change listener (the library is served by no registry; own code
 * written from its callers, the province/city/district and type pickers). Told each time the wheel's
 * current item changes, by code or while the user scrolls.
 */
public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
