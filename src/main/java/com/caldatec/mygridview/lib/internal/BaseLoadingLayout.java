package com.caldatec.mygridview.lib.internal;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The row a pull-to-refresh view shows above its content while it is pulled and while it
 * refreshes. Subclasses fill it (inflating into it) and answer the state calls: pullToRefresh
 * while pulled less than its height, releaseToRefresh beyond that, refreshing once let go there,
 * reset when the refresh is over.
 */
public abstract class BaseLoadingLayout extends FrameLayout {
	protected final int mode;
	protected String releaseLabel;
	protected String releaseLabel1;
	protected String pullLabel;
	protected String pullLabel1;
	protected String refreshingLabel;

	protected BaseLoadingLayout(Context context, int mode, String releaseLabel,
			String releaseLabel1, String pullLabel, String pullLabel1, String refreshingLabel) {
		super(context);
		this.mode = mode;
		this.releaseLabel = releaseLabel;
		this.releaseLabel1 = releaseLabel1;
		this.pullLabel = pullLabel;
		this.pullLabel1 = pullLabel1;
		this.refreshingLabel = refreshingLabel;
	}

	public abstract void setTextColor(int color);

	public abstract void setRefreshingLabel(String refreshingLabel);

	public abstract void setReleaseLabel(String releaseLabel);

	public abstract void setPullLabel(String pullLabel);

	public abstract void reset();

	public abstract void releaseToRefresh();

	public abstract void refreshing();

	public abstract void pullToRefresh();
}
