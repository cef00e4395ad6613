/*
 * Static helper that hides the soft keyboard of a given text field.
 */
package com.caldatec.ruralmusicshow.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helper.
 */
public class KeyBoardUtils {

	/**
	 * A private constructor, so the class is only used through its static method.
	 */
	private KeyBoardUtils() {
	}

	/**
	 * Hides the soft keyboard that editText opened.
	 */
	public static void closeKeybord(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is found through the window token of editText, so it is the window that
		// holds that field whose keyboard is hidden.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
