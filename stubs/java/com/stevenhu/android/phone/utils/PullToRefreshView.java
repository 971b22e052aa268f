// Stand-in for the PullToRefreshView widget: only the members this app calls. A vertical LinearLayout around a
// list; a drag down while the content is at its top calls the header listener, a drag up while it is at its
// bottom calls the footer listener, when the finger is lifted. No header/footer views, no animation.
package com.stevenhu.android.phone.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PullToRefreshView extends LinearLayout {

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private final int mTouchSlop;
	private float mDownY;
	private int mPull = PULL_NONE;
	private boolean mHeaderRefreshing;
	private boolean mFooterRefreshing;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	/** Ends a header refresh; the next pull down may start another. */
	public void onHeaderRefreshComplete() {
		mHeaderRefreshing = false;
	}

	/** Ends a footer refresh; the next pull up may start another. */
	public void onFooterRefreshComplete() {
		mFooterRefreshing = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		track(e);
		return mPull != PULL_NONE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		track(e);
		int action = e.getActionMasked();
		if (action == MotionEvent.ACTION_UP) {
			if (mPull == PULL_DOWN) {
				mHeaderRefreshing = true;
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (mPull == PULL_UP) {
				mFooterRefreshing = true;
				mOnFooterRefreshListener.onFooterRefresh(this);
			}
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mPull = PULL_NONE;
		}
		return true;
	}

	private void track(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = e.getY();
			mPull = PULL_NONE;
		} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && mPull == PULL_NONE) {
			float dy = e.getY() - mDownY;
			if (dy > mTouchSlop && mOnHeaderRefreshListener != null && !mHeaderRefreshing && !canScroll(this, -1)) {
				mPull = PULL_DOWN;
			} else if (dy < -mTouchSlop && mOnFooterRefreshListener != null && !mFooterRefreshing
					&& !canScroll(this, 1)) {
				mPull = PULL_UP;
			}
		}
	}

	/** Whether any shown view inside can still scroll that way (-1 towards its top, 1 towards its bottom). */
	private static boolean canScroll(ViewGroup group, int direction) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child.getVisibility() != View.VISIBLE) {
				continue;
			}
			if (child.canScrollVertically(direction)
					|| child instanceof ViewGroup && canScroll((ViewGroup) child, direction)) {
				return true;
			}
		}
		return false;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
