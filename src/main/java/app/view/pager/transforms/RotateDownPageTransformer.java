/*
 * Tilts ViewPager pages like a fan that swings from each page's bottom centre.
 */
package app.view.pager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Turns each page about its bottom centre in proportion to its position; the current page
 * (position 0) stands upright.
 */
public class RotateDownPageTransformer implements ViewPager.PageTransformer {

	/**
	 * Degrees per page of offset: the page to the left (position -1) turns to +15, the page to the
	 * right (position 1) to -15.
	 */
	private static final float ROTATION = -15f;

	@Override
	public void transformPage(View page, float position) {
		page.setPivotX(page.getWidth() * 0.5f);
		page.setPivotY(page.getHeight());
		page.setRotation(ROTATION * position);
	}
}
