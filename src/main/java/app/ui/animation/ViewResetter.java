/*
 * Puts a row view back to its untransformed state: full alpha, unit scale, zero translation and
 * rotation, and a pivot at its centre. It then clears the interpolator and start delay of the
 * view's property animator.
 */
package app.ui.animation;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

class ViewResetter {

	/**
	 * Restores the view's transform properties to their defaults.
	 */
	public static void reset(View view) {
		ViewCompat.setAlpha(view, 1.0f);
		ViewCompat.setScaleY(view, 1.0f);
		ViewCompat.setScaleX(view, 1.0f);
		ViewCompat.setTranslationY(view, 0.0f);
		ViewCompat.setTranslationX(view, 0.0f);
		ViewCompat.setRotation(view, 0.0f);
		ViewCompat.setRotationY(view, 0.0f);
		ViewCompat.setRotationX(view, 0.0f);
		// Integer division: a measured height of 101 gives a pivot of 50.
		ViewCompat.setPivotY(view, view.getMeasuredHeight() / 2);
		ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);

		ViewPropertyAnimatorCompat animator = ViewCompat.animate(view);
		animator.setInterpolator(null);
		animator.setStartDelay(0);
	}
}
