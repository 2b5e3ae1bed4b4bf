/*
 * Makes one child view per adapter item and lays them end to end along one axis, with the item
 * margin between them. It scrolls by moving its own scroll offset. The data observer flags a
 * change, and the next measure pass drops the old children and asks the adapter for fresh ones.
 * Every touch reaches the children as usual and is also fed to a gesture detector, whose listener
 * drags, flings, and turns a tap into an item click. The limits mMaxX and mMaxY, set in onLayout,
 * bound every scrollTo and each fling.
 */
package com.jalrador.libs;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * List that lays its items out in one row (or one column with android:orientation="vertical") and
 * scrolls them on drag and fling. Every item view is made and kept, which suits lists of a few
 * dozen items. Taps are read at the list level, so an item click fires whatever the row holds.
 */
public class TwoWayView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private boolean mVertical;
	private boolean mDataChanged;
	private boolean mScrolling;
	private int mItemMargin;
	private int mItemCount;
	private int mMaxX, mMaxY;
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	/**
	 * onInvalidated goes the same way as onChanged, so both recount and rebuild.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mItemCount = mAdapter != null ? mAdapter.getCount() : 0;
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public TwoWayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.orientation });
		// Value 1 of android:orientation is vertical; a missing attribute reads as 0, horizontal.
		mVertical = a.getInt(0, 0) == 1;
		a.recycle();
		mScroller = new Scroller(context);
		// Rows are built on AsyncTask threads too, so the detector gets the main looper's handler.
		mGesture = new GestureDetector(context, mGestureListener, new Handler(Looper.getMainLooper()));
	}

	public void setItemMargin(int margin) {
		mItemMargin = margin;
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mObserver);
		// This clamps against the old limits, which onLayout replaces and applies again.
		scrollTo(0, 0);
		// Called directly so that a new adapter, or null, is counted and rebuilt at once.
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are rebuilt only after a data change, with no convertView, so ordinary measures
		// reuse them.
		if (mDataChanged) {
			mDataChanged = false;
			removeAllViewsInLayout();
			for (int i = 0; i < mItemCount; i++) {
				View child = mAdapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
			}
		}
		// Along the scroll axis each item gets an unspecified size and takes its natural length.
		int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int length = 0, cross = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			child.measure(getChildMeasureSpec(mVertical ? widthMeasureSpec : free, getPaddingLeft() + getPaddingRight(), lp.width),
					getChildMeasureSpec(mVertical ? free : heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
			// Widths 100, 100 and 100 with a margin of 10 give 100 + 10 + 100 + 10 + 100 = 320.
			length += (i > 0 ? mItemMargin : 0) + (mVertical ? child.getMeasuredHeight() : child.getMeasuredWidth());
			cross = Math.max(cross, mVertical ? child.getMeasuredWidth() : child.getMeasuredHeight());
		}
		setMeasuredDimension(resolveSize((mVertical ? cross : length) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize((mVertical ? length : cross) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft(), y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			if (mVertical)
				y += child.getMeasuredHeight() + mItemMargin;
			else
				x += child.getMeasuredWidth() + mItemMargin;
		}
		// Example: three children 100 wide, margin 10, no padding and a width of 200. x ends at
		// 330; 330 - 10 - 200 = 120 is the furthest scroll. When content is shorter than the view,
		// the limit is 0.
		mMaxX = mVertical ? 0 : Math.max(0, x - mItemMargin + getPaddingRight() - getWidth());
		mMaxY = mVertical ? Math.max(0, y - mItemMargin + getPaddingBottom() - getHeight()) : 0;
		// Re-clamps the current offset, since the new bounds may be smaller than before.
		scrollTo(getScrollX(), getScrollY());
	}

	@Override
	public void scrollTo(int x, int y) {
		// Every drag, fling step and reset passes through here, so the offset stays within 0..max
		// on both axes.
		super.scrollTo(Math.max(0, Math.min(x, mMaxX)), Math.max(0, Math.min(y, mMaxY)));
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// Keeps drawing, and so calling computeScroll, until the fling ends.
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			mScrolling = false;
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event even when a child consumed it, and the event counts as
		// handled if either did.
		return mGesture.onTouchEvent(ev) || handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Once the finger drags, the rows get a cancel and stop showing as pressed.
		return mScrolling;
	}

	private final GestureDetector.OnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A new touch stops any running fling where it is.
			mScroller.forceFinished(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Only a drag mostly along the scroll axis claims the gesture from the parent and the
			// rows. Motion across it is clamped to 0, because that axis's limit is 0.
			if (Math.abs(mVertical ? distanceY : distanceX) > Math.abs(mVertical ? distanceX : distanceY)) {
				mScrolling = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// The detector's distance is the previous position minus the current one, so adding it
			// moves the content with the finger.
			scrollTo(getScrollX() + (int) distanceX, getScrollY() + (int) distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Velocity is the finger's, while the offset moves the other way, so it is negated.
			mScroller.fling(getScrollX(), getScrollY(), -(int) velocityX, -(int) velocityY, 0, mMaxX, 0, mMaxY);
			invalidate();
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Rect hit = new Rect();
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).getHitRect(hit);
				// Adding the scroll offset turns the touch point into content coordinates, the
				// ones the children's hit rects use.
				if (hit.contains((int) e.getX() + getScrollX(), (int) e.getY() + getScrollY())) {
					// Child index equals adapter position, since each item adds one child in
					// order.
					performItemClick(getChildAt(i), i, mAdapter.getItemId(i));
					return true;
				}
			}
			return false;
		}
	};
}
