package com.belretra.xiaofeiduan.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belretra.xiaofeiduan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The product pictures: pages of images with a row of dots below, turned by swiping. The image
 * views come from the LoadImageCallBackl.
 */
public class ImageCycleViewl extends FrameLayout {

    private ViewPager mViewPager;
    private LinearLayout mIndicationGroup;
    private List<ImageInfol> mData = new ArrayList<ImageInfol>();
    private LoadImageCallBackl mLoadImageCallBack;

    public ImageCycleViewl(Context context) {
        super(context);
        init(context);
    }

    public ImageCycleViewl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageCycleViewl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_image_cyclel, this, true);
        mIndicationGroup = (LinearLayout) findViewById(R.id.ll_indication_group1);
        mViewPager = new ViewPager(context);
        ((ViewGroup) findViewById(R.id.fl_image_cycle1)).addView(mViewPager,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndication(position);
            }
        });
    }

    /**
     * Shows the given images from the first one on.
     */
    public void loadData(List<ImageInfol> list, LoadImageCallBackl callBack) {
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
    }

    private void selectIndication(int position) {
        for (int i = 0; i < mIndicationGroup.getChildCount(); i++) {
            GradientDrawable dot = (GradientDrawable) mIndicationGroup.getChildAt(i).getBackground();
            dot.setColor(i == position ? 0xffffffff : 0x80ffffff);
        }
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
            ImageView imageView = mLoadImageCallBack.loadAndDisplay(mData.get(position));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * One page: the image to load (a URL here), its text and a value.
     */
    public static class ImageInfol {
        public Object image;
        public String text;
        public String value;

        public ImageInfol(Object image, String text, String value) {
            this.image = image;
            this.text = text;
            this.value = value;
        }
    }

    public interface LoadImageCallBackl {
        ImageView loadAndDisplay(ImageInfol imageInfo);
    }
}
