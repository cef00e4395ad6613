/*
 * Declares two ways to set the view shown when a list is empty: a public setter and an internal
 * one.
 */
package com.caldatec.mygridview.lib.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);

}
