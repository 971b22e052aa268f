/*
 * Each page's view comes from pageView, which takes it from the caller's LoadImageCallBack and
 * adds a click listener that passes that page's ImageInfo on. Turning rests on one Runnable posted
 * to a Handler. startCycle removes any pending post and reposts only when auto cycle is on, the
 * view is attached and there are at least two pages. The Runnable calls startCycle after each
 * turn, and touches, attach and detach stop or restart this same loop.
 */
package com.belretra.xiaofeiduan.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.belretra.xiaofeiduan.R;

import java.util.List;

/**
 * A banner: pages of images with a row of dots below, turning to the next page by itself when
 * auto cycle is on. The image views come from the LoadImageCallBack; a click on a page goes to
 * the OnPageClickListener with the page's ImageInfo.
 */
public class ImageCycleView extends ImagePager<ImageCycleView.ImageInfo> {

    private LoadImageCallBack mLoadImageCallBack;
    private OnPageClickListener mOnPageClickListener;
    private boolean mAutoCycle;
    /**
     * Milliseconds between turns, 5000 by default; setCycleDelayed restarts the wait, so a new
     * value applies from the next post.
     */
    private long mCycleDelayed = 5000;
    private boolean mAttached;
    private final Handler mHandler = new Handler();
    private final Runnable mCycleRunnable = new Runnable() {
        @Override
        public void run() {
            if (mData.size() > 1) {
                // Wraps to the first page after the last: with 4 pages, item 3 goes to (3 + 1) % 4
                // = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mData.size());
            }
            startCycle();
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.view_image_cycle, R.id.fl_image_cycle, R.id.ll_indication_group);
    }

    public void setAutoCycle(boolean autoCycle) {
        mAutoCycle = autoCycle;
        startCycle();
    }

    public void setCycleDelayed(long delayed) {
        mCycleDelayed = delayed;
        startCycle();
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    /**
     * Shows the given images from the first one on.
     */
    public void loadData(List<ImageInfo> list, LoadImageCallBack callBack) {
        // Stored before show(list), because pageView needs it for each page; with a null callback
        // pageView would throw.
        mLoadImageCallBack = callBack;
        show(list);
        // Restarts the wait, so a new list gets a full delay before its first turn.
        startCycle();
    }

    @Override
    ImageView pageView(final ImageInfo info) {
        ImageView imageView = mLoadImageCallBack.loadAndDisplay(info);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPageClickListener != null) {
                    mOnPageClickListener.onClick(v, info);
                }
            }
        });
        return imageView;
    }

    private void startCycle() {
        // Removing first keeps a single pending post however often this is called.
        mHandler.removeCallbacks(mCycleRunnable);
        if (mAutoCycle && mAttached && mData.size() > 1) {
            mHandler.postDelayed(mCycleRunnable, mCycleDelayed);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // No turning while a finger is on the banner.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            mHandler.removeCallbacks(mCycleRunnable);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling starts a full new delay, so the page just dragged to stays for
            // the whole interval.
            startCycle();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set before startCycle, so attaching resumes a loop that was asked for while detached.
        mAttached = true;
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        // Removing the post here stops the Handler from running the Runnable for a view no longer
        // on screen.
        mHandler.removeCallbacks(mCycleRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * One page: the image to load (a URL here) and a value handed back on click. The text is not shown.
     */
    public static class ImageInfo {
        public Object image;
        public Object value;

        public ImageInfo(Object image, String text, Object value) {
            this.image = image;
            this.value = value;
        }
    }

    public interface LoadImageCallBack {
        ImageView loadAndDisplay(ImageInfo imageInfo);
    }

    public interface OnPageClickListener {
        void onClick(View imageView, ImageInfo imageInfo);
    }
}
