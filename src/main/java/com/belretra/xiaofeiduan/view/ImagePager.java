/*
 * Builds a swipeable image carousel from an inflated layout. The constructor puts a ViewPager into
 * the pager frame and ties page changes to the dot row. show() stores the items, makes one dot per
 * item and sets a new adapter that reads mData, so the page count and the dot count come from the
 * same list. Pages are made through the subclass's pageView only when the pager creates them, and
 * are removed again when it drops them.
 */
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

import java.util.ArrayList;
import java.util.List;

/**
 * What ImageCycleView and ImageCycleViewl share: pages of images with a row of dots below, the
 * dot of the shown page lit. The subclass makes each page's image view.
 */
abstract class ImagePager<T> extends FrameLayout {

    final ViewPager mViewPager;
    private final LinearLayout mIndicationGroup;
    List<T> mData = new ArrayList<T>();

    /**
     * @param layout the layout holding a frame for the pager and a LinearLayout for the dots
     */
    ImagePager(Context context, AttributeSet attrs, int layout, int pagerFrameId, int indicationGroupId) {
        super(context, attrs);
        // Attaches the layout's views to this frame, so the findViewById calls below can find
        // them.
        LayoutInflater.from(context).inflate(layout, this, true);
        mIndicationGroup = (LinearLayout) findViewById(indicationGroupId);
        mViewPager = new ViewPager(context);
        ((ViewGroup) findViewById(pagerFrameId)).addView(mViewPager,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Keeps the lit dot in step with swipes.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndication(position);
            }
        });
    }

    /**
     * The image view of one page.
     */
    abstract ImageView pageView(T item);

    /**
     * Shows the given items from the first one on.
     */
    void show(List<T> list) {
        // Assigned before the new adapter is set, because the adapter's getCount reads mData.
        mData = list;
        mIndicationGroup.removeAllViews();
        // Dot side of 8 dp in pixels. At density 2 this is 16 px, with an 8 px margin on each
        // side, so each dot takes 32 px of the row.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < list.size(); i++) {
            // Each dot gets its own drawable, because selectIndication recolours the dots one by
            // one and casts each background back to GradientDrawable.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            View view = new View(getContext());
            view.setBackgroundDrawable(dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            mIndicationGroup.addView(view, params);
        }
        mViewPager.setAdapter(new ImagePagerAdapter());
        selectIndication(0);
    }

    private void selectIndication(int position) {
        for (int i = 0; i < mIndicationGroup.getChildCount(); i++) {
            GradientDrawable dot = (GradientDrawable) mIndicationGroup.getChildAt(i).getBackground();
            // Opaque white marks the shown page and half-transparent white the rest; a position
            // with no dot lights none.
            dot.setColor(i == position ? 0xffffffff : 0x80ffffff);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, which is the object instantiateItem returns.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The subclass is asked for a new view each time a page is created, including when a
            // page destroyed earlier comes back.
            ImageView imageView = pageView(mData.get(position));
            // Overrides any scale type the subclass set.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
