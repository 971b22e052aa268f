package com.belretra.xiaofeiduan.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belretra.xiaofeiduan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: pages of images with a row of dots below, turning to the next page by itself when
 * auto cycle is on. The image views come from the LoadImageCallBack; a click on a page goes to
 * the OnPageClickListener with the page's ImageInfo.
 */
public class ImageCycleView extends FrameLayout {

    private ViewPager mViewPager;
    private LinearLayout mIndicationGroup;
    private List<ImageInfo> mData = new ArrayList<ImageInfo>();
    private LoadImageCallBack mLoadImageCallBack;
    private OnPageClickListener mOnPageClickListener;
    private boolean mAutoCycle;
    private long mCycleDelayed = 5000;
    private boolean mAttached;
    private final Handler mHandler = new Handler();
    private final Runnable mCycleRunnable = new Runnable() {
        @Override
        public void run() {
            if (mData.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mData.size());
            }
            startCycle();
        }
    };

    public ImageCycleView(Context context) {
        super(context);
        init(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_image_cycle, this, true);
        mIndicationGroup = (LinearLayout) findViewById(R.id.ll_indication_group);
        mViewPager = new ViewPager(context);
        ((ViewGroup) findViewById(R.id.fl_image_cycle)).addView(mViewPager,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndication(position);
            }
        });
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
        mData = list;
        mLoadImageCallBack = callBack;
        mIndicationGroup.removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < list.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            View view = new View(getContext());
            view.setBackgroundDrawable(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            mIndicationGroup.addView(view, params);
        }
        mViewPager.setAdapter(new ImageCycleAdapter());
        selectIndication(0);
        startCycle();
    }

    private void selectIndication(int position) {
        for (int i = 0; i < mIndicationGroup.getChildCount(); i++) {
            GradientDrawable dot = (GradientDrawable) mIndicationGroup.getChildAt(i).getBackground();
            dot.setColor(i == position ? 0xffffffff : 0x80ffffff);
        }
    }

    private void startCycle() {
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
            startCycle();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        mHandler.removeCallbacks(mCycleRunnable);
        super.onDetachedFromWindow();
    }

    private class ImageCycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageInfo info = mData.get(position);
            ImageView imageView = mLoadImageCallBack.loadAndDisplay(info);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPageClickListener != null) {
                        mOnPageClickListener.onClick(v, info);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * One page: the image to load (a URL here), its text and a value handed back on click.
     */
    public static class ImageInfo {
        public Object image;
        public String text;
        public Object value;

        public ImageInfo(Object image, String text, Object value) {
            this.image = image;
            this.text = text;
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
