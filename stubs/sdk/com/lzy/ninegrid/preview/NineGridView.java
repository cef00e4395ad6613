package com.lzy.ninegrid.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Replacement for the NineGridView library's picture grid (the library is served by no registry; own code
 * written from its callers, which put it in item layouts and call setAdapter). Shows up to nine
 * thumbnails as square cells: three to a row, two to a row for four pictures, and one picture two cells
 * wide. Tapping a picture opens the preview through the adapter.
 */
public class NineGridView extends ViewGroup {
	private static final int MAX_SIZE = 9;

	private final int spacing;
	private ClickNineGridViewAdapter adapter;
	private int columns = 3;
	private int cellSize;

	public NineGridView(Context context) {
		this(context, null);
	}

	public NineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		spacing = (int) (3 * context.getResources().getDisplayMetrics().density);
	}

	public void setAdapter(ClickNineGridViewAdapter adapter) {
		this.adapter = adapter;
		removeAllViews();
		List<ImageInfo> images = adapter.getImageInfo();
		int count = Math.min(images.size(), MAX_SIZE);
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setBackgroundColor(0xFFE0E0E0);
			final int index = i;
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NineGridView.this.adapter.onImageItemClick(index);
				}
			});
			addView(imageView);
			ImageLoader.getInstance().displayImage(images.get(i).getThumbnailUrl(), imageView);
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int inner = width - getPaddingLeft() - getPaddingRight();
		int count = getChildCount();
		int height = 0;
		if (count > 0) {
			cellSize = (inner - 2 * spacing) / 3;
			if (count == 1) {
				columns = 1;
				cellSize = cellSize * 2 + spacing;
			} else if (count == 4) {
				columns = 2;
			} else {
				columns = 3;
			}
			int rows = (count + columns - 1) / columns;
			height = rows * cellSize + (rows - 1) * spacing;
			int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
			for (int i = 0; i < count; i++) {
				getChildAt(i).measure(cellSpec, cellSpec);
			}
		}
		setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			int left = getPaddingLeft() + (i % columns) * (cellSize + spacing);
			int top = getPaddingTop() + (i / columns) * (cellSize + spacing);
			getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
		}
	}
}
