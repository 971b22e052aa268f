/*
 * The wheel's state is currentItem plus scrollOffset, and onDraw paints rows from both. scroll
 * moves the offset and steps currentItem whenever the offset passes half a row; justify animates
 * the offset back to zero. In onTouchEvent, down cancels any settling, each move scrolls by the
 * distance since the previous event, and up or cancel settles.
 */
package com.example.wheelpickerdemo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * A wheel picker: shows the current item between two lines with its neighbours above and below.
 * A vertical drag turns the wheel item by item; on release it settles on the current item,
 * moved by the interpolator.
 */
public class WheelView extends View {

	/** Rows shown: the current item and two on each side. */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean isCyclic;
	/**
	 * Read when justify builds its animator, so a change reaches only the next settling.
	 */
	private Interpolator interpolator = new DecelerateInterpolator();

	private final Paint itemPaint;
	private final Paint valuePaint;
	private final Paint linePaint;
	/**
	 * Twice the text size. At scaledDensity 2, 18 sp is 36 px, so a row is 72 px and the view is
	 * 360 px tall plus padding.
	 */
	private final int itemHeight;
	/** How far the rows are drawn below their place at rest, in pixels. */
	private float scrollOffset;
	private float lastTouchY;
	/**
	 * Set by any move and cleared when settling ends, so a tap with no move does not settle.
	 */
	private boolean isScrollingPerformed;
	private ValueAnimator justifyAnimator;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setTextSize(18 * scaledDensity);
		itemPaint.setColor(0xff999999);
		valuePaint = new Paint(itemPaint);
		valuePaint.setColor(0xff000000);
		linePaint = new Paint();
		linePaint.setColor(0xffcccccc);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		itemHeight = (int) (itemPaint.getTextSize() * 2);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A new layout is requested because the measured width depends on the adapter's longest
		// item.
		currentItem = 0;
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * Makes the item at index the current one. An index outside the items wraps round on a cyclic
	 * wheel and is ignored otherwise.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Java's % keeps the sign of the dividend, hence the added count. With 10 items, -1
			// gives (-1 + 10) % 10 = 9 and 12 gives (2 + 10) % 10 = 2. scrollOffset is left as it
			// is.
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			currentItem = index;
			invalidate();
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		// Allows one text size per character: 4 characters at 36 px give 144 px, plus padding.
		int width = (int) (maxLength * itemPaint.getTextSize()) + getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		int count = getItemsCount();
		Paint.FontMetrics fm = itemPaint.getFontMetrics();
		// Ascent is negative, so this centres the glyphs on y. For example, ascent -30 and descent
		// 8 give 11.
		float baseline = -(fm.ascent + fm.descent) / 2;
		// One more row on each side, partly shown while dragging.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				// Checking for a count of 0 keeps the modulo below from dividing by zero.
				if (!isCyclic || count == 0) {
					continue;
				}
				index = (index % count + count) % count;
			}
			String text = adapter.getItem(index);
			if (text != null) {
				float y = centerY + i * itemHeight + scrollOffset;
				canvas.drawText(text, centerX, y + baseline, i == 0 ? valuePaint : itemPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (justifyAnimator != null) {
				// cancel also runs the end listener, which clears the animator and
				// isScrollingPerformed; the offset stays where it stopped.
				justifyAnimator.cancel();
			}
			if (getParent() != null) {
				// Keeps a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			isScrollingPerformed = true;
			scroll(event.getY() - lastTouchY);
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isScrollingPerformed) {
				justify();
			}
			break;
		}
		// Claiming every event keeps the rest of the gesture coming to this view.
		return true;
	}

	/**
	 * Moves the rows by dy pixels; a row that passes half an item height becomes the current one.
	 */
	private void scroll(float dy) {
		// A positive dy (finger moving down) brings earlier items to the centre. Example with 72
		// px rows: offset 0 and dy 100 give 100, which is over 36, so the offset becomes 28 and
		// the previous item becomes current. A larger dy loops over several items.
		scrollOffset += dy;
		while (scrollOffset > itemHeight / 2f) {
			// Without cycling, the first item stops the wheel half a row down and the last item
			// stops it half a row up.
			if (!isCyclic && currentItem == 0) {
				scrollOffset = itemHeight / 2f;
				break;
			}
			scrollOffset -= itemHeight;
			setCurrentItem(currentItem - 1);
		}
		while (scrollOffset < -itemHeight / 2f) {
			if (!isCyclic && currentItem == getItemsCount() - 1) {
				scrollOffset = -itemHeight / 2f;
				break;
			}
			scrollOffset += itemHeight;
			setCurrentItem(currentItem + 1);
		}
		invalidate();
	}

	/**
	 * Settles the rows on the current item, then ends the scroll.
	 */
	private void justify() {
		// scroll keeps the offset within half a row, so this travels at most 36 px with 72 px
		// rows, over 300 ms.
		justifyAnimator = ValueAnimator.ofFloat(scrollOffset, 0);
		justifyAnimator.setInterpolator(interpolator);
		justifyAnimator.setDuration(300);
		justifyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollOffset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		justifyAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				justifyAnimator = null;
				isScrollingPerformed = false;
			}
		});
		justifyAnimator.start();
	}
}
