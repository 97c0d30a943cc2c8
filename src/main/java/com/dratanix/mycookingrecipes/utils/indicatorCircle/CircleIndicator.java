/*
 * Draws the page dots for a ViewPager. setViewPager attaches a listener that only invalidates the
 * view. onDraw reads the adapter's count and current item on every draw, so the dots follow page
 * turns and a changed page count at the next redraw. Until a pager with an adapter is set, the
 * view draws nothing.
 */
package com.dratanix.mycookingrecipes.utils.indicatorCircle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Draws one circle per page of a ViewPager's adapter and fills the circle of the current page.
 */
public class CircleIndicator extends View {

    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Circle radius in pixels; it starts at 4dp.
     */
    private float mRadius;
    private ViewPager mViewPager;

    private final ViewPager.OnPageChangeListener mListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            invalidate();
        }
    };

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp converted to pixels, for example 8px at density 2.
        mRadius = 4 * getResources().getDisplayMetrics().density;
        mFill.setColor(Color.WHITE);
        mStroke.setColor(Color.WHITE);
        // Same white as the fill but outline only, used for every page except the current one.
        mStroke.setStyle(Paint.Style.STROKE);
    }

    public void setIndicatorRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    /**
     * Follows the pages of the given pager; a later call replaces the earlier pager's listener.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null)
            mViewPager.removeOnPageChangeListener(mListener);
        mViewPager = viewPager;
        // The pager must not be null: a null pager throws NullPointerException here.
        mViewPager.addOnPageChangeListener(mListener);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mViewPager == null || mViewPager.getAdapter() == null)
            return;
        int count = mViewPager.getAdapter().getCount();
        // Centres are three radii apart, which leaves one radius of space between neighbouring
        // circles.
        float step = mRadius * 3;
        // Places the first centre so the row is centred. With width 400, radius 4 and 12 pages,
        // step is 12 and x is (400 - 12 * 11) / 2 = 134. With a count of 0 the loop draws nothing.
        float x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++)
            canvas.drawCircle(x + i * step, getHeight() / 2f, mRadius, i == mViewPager.getCurrentItem() ? mFill : mStroke);
    }
}
