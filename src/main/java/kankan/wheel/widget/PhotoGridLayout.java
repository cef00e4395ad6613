/*
 * Lays out children as square cells in a grid that fills rows left to right, with two columns in
 * every case. onMeasure derives the cell side from the available width and sets the height from
 * the row count. onLayout reads the itemWidth and columnCount stored there, so it relies on a
 * measure pass having run first.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.example.sudu.R;

public class PhotoGridLayout extends ViewGroup {
	// 每个格子的 最大宽度
	private int itemMaxWidth = 0;
	// 每个格子之间 垂直 间隙
	private int itemVerlMargin = 0;
	// 每个格子之间 水平 间隙
	private int itemHorMargin = 0;
	// 每个格子的宽度
	private int itemWidth = 0;
	// 总列数
	private int columnCount = 2;

	public PhotoGridLayout(Context context) {
		this(context, null);
	}

	public PhotoGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.photo_grid_max_width);
		itemVerlMargin = context.getResources().getDimensionPixelSize(R.dimen.photo_grid_ver_margin);
		itemHorMargin = context.getResources().getDimensionPixelSize(R.dimen.photo_grid_hor_margin);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 测量所有子视图后得到每个子视图的宽和高
		this.measureChildren(widthMeasureSpec, heightMeasureSpec);
		int count = this.getChildCount();
		if (count == 0)
			return;

		int rootWidth = MeasureSpec.getSize(widthMeasureSpec);
		rootWidth -= this.getPaddingLeft() + this.getPaddingRight();

		// 以下计算 控件每个格子的宽度和行数
		columnCount = 2;
		if (count == 4) {
			columnCount = 2;
		}
		// itemVerlMargin is the gap between columns, here and in onLayout. For example, a width of
		// 700 after padding and a gap of 20 give itemWidth (700 - 20) / 2 = 340, unless
		// itemMaxWidth is smaller.
		rootWidth -= itemVerlMargin * (columnCount - 1);
		itemWidth = rootWidth / columnCount;
		if (itemWidth > itemMaxWidth) {
			itemWidth = itemMaxWidth;
		}
		// 以上计算 控件每个格子的宽度和行数

		// 以下计算 控件的高度
		int rowCount = count / columnCount + (count % columnCount > 0 ? 1 : 0);
		// Rows round up, and each row adds one itemHorMargin, plus one more at the top. Five
		// children give 3 rows and a height of 3 * (340 + m) + m for a gap m.
		int rootHeight = (itemWidth + itemHorMargin) * rowCount;
		rootHeight += itemHorMargin;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rootHeight);
		// 以上计算 控件的高度

	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 摆放子 view
		int count = this.getChildCount();
		if (count == 0)
			return;
		int hPadding = this.getPaddingLeft();
		for (int i = 0; i < count; i++) {
			int rowIndex = i / columnCount;
			int columIndex = i % columnCount;

			int hspace = hPadding + (itemVerlMargin + itemWidth) * columIndex;
			// The top offset starts at itemHorMargin, matching the extra margin that onMeasure
			// adds to the height.
			int vspace = rowIndex * (itemWidth + itemHorMargin) + itemHorMargin;

			int startLeft = hspace;
			int startTop = vspace;
			int endLeft = startLeft + itemWidth;
			int endTop = startTop + itemWidth;

			View child = getChildAt(i);
			child.layout(startLeft, startTop, endLeft, endTop);
		}
	}

	public void addImageAfterLastView(View addView) {
		int lastViewCount = this.getChildCount();
		int index;
		// At 100 children, the last child is removed and the new view is appended. With fewer, the
		// new view is inserted before the last child, which stays last. An empty layout takes
		// nothing.
		if (lastViewCount == 100) {
			index = lastViewCount - 1;
			this.removeViewAt(index);
			this.addView(addView);
		} else {
			if (lastViewCount > 0) {
				index = lastViewCount - 1;
				this.addView(addView, index);
				this.invalidate();
			}
		}
	}
}
