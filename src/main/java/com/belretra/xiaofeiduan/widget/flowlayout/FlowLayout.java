/*
 * Measures and places children in two passes that use the same wrap test, so each child lands in
 * the row onMeasure counted it in. setAdapter hooks a data observer through which reloadData
 * rebuilds every child from the adapter. Each child gets a click listener that remembers its
 * position. The selected flags of the child views are the only selection state: onTagClick changes
 * them and reads them back for the listeners, and a reload starts with none selected.
 */
package com.belretra.xiaofeiduan.widget.flowlayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right in rows, starting a new row where the next child no longer
 * fits. The children are the adapter's views, rebuilt on each data change. A click on a child
 * selects it according to the checked mode (0 none, 1 single, 2 multiple) and goes to the click
 * and the select listener.
 */
public class FlowLayout extends ViewGroup {

    private static final int FLOW_TAG_CHECKED_NONE = 0;
    private static final int FLOW_TAG_CHECKED_SINGLE = 1;
    private static final int FLOW_TAG_CHECKED_MULTI = 2;

    private ListAdapter mAdapter;
    /**
     * Read at each click, so a change takes effect on the next click without a reload.
     */
    private int mTagCheckMode = FLOW_TAG_CHECKED_NONE;
    private OnTagSelectListener mOnTagSelectListener;
    private OnTagClickListener mOnTagClickListener;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With no width limit every child fits on the first row. Example: a width of 300 with
        // padding 10 on each side leaves 280 for a row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the full width, not against the space left on its
            // row.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child that would overflow starts a new row only if the row already holds
            // something, so a child wider than the row sits alone on it. Example with 280 for a
            // row and children 100 wide: the first two fill 200, and the third would make 300, so
            // it starts the second row.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The widest row plus padding. In the example that is 200 + 20 = 220, and the height is
        // the tallest child of each row summed, plus top and bottom padding.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == MeasureSpec.EXACTLY ? heightSize : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The row limit as an x position. Because left starts at the left padding, this test
        // matches onMeasure's whenever the final width equals the measured spec width.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrap rule as in onMeasure; left above the left padding means the row is not
            // empty.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            child.layout(left + lp.leftMargin, top + lp.topMargin,
                    left + lp.leftMargin + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * These overrides make every child carry MarginLayoutParams, so the casts in onMeasure and
     * onLayout hold. Plain params fail checkLayoutParams and are converted through
     * generateLayoutParams(p).
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // A child added without params, as reloadData may add one, wraps its content and has no
        // margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        // The adapter must not be null. Every data change then rebuilds all children.
        mAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloadData();
            }
        });
        reloadData();
    }

    /**
     * @param tagMode 0 none, 1 single, 2 multiple
     */
    public void setTagCheckedMode(int tagMode) {
        mTagCheckMode = tagMode;
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        mOnTagSelectListener = onTagSelectListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    private void reloadData() {
        // Removing the old views also drops every selection.
        removeAllViews();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // No view is handed back for reuse, so the adapter builds each child anew.
            View child = mAdapter.getView(i, null, this);
            addView(child);
            // Set after the adapter built the view, so it replaces any click listener the adapter
            // put on the child's root.
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagClick(v, position);
                }
            });
        }
    }

    private void onTagClick(View view, int position) {
        // Child index equals adapter position, because reloadData adds exactly one child per
        // position, in order.
        if (mTagCheckMode == FLOW_TAG_CHECKED_SINGLE) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == position);
            }
        } else if (mTagCheckMode == FLOW_TAG_CHECKED_MULTI) {
            view.setSelected(!view.isSelected());
        }
        // Selection is updated first, so the click listener already sees the new state.
        if (mOnTagClickListener != null) {
            mOnTagClickListener.onItemClick(this, view, position);
        }
        if (mTagCheckMode != FLOW_TAG_CHECKED_NONE && mOnTagSelectListener != null) {
            // Positions come out in ascending order. Example in multiple mode with children 0 and
            // 2 selected: a click on child 1 reports [0, 1, 2].
            List<Integer> selectPosList = new ArrayList<Integer>();
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i).isSelected()) {
                    selectPosList.add(i);
                }
            }
            mOnTagSelectListener.onItemSelect(this, selectPosList);
        }
    }
}
