package app.ui.animation;

import android.view.View;

import d.g.l.r;
import d.g.l.v;

class ViewResetter {

	/**
	 * Restores the view's transform properties to their defaults.
	 */
	public static void reset(View view) {
		r.i0(view, 1.0f);
		r.A0(view, 1.0f);
		r.z0(view, 1.0f);
		r.E0(view, 0.0f);
		r.D0(view, 0.0f);
		r.w0(view, 0.0f);
		r.y0(view, 0.0f);
		r.x0(view, 0.0f);
		// Integer division: a measured height of 101 gives 50, and an unmeasured view gives 0.
		r.v0(view, view.getMeasuredHeight() / 2);
		r.u0(view, view.getMeasuredWidth() / 2);

		v animator = r.c(view);
		animator.e(null);
		animator.h(0);
	}
}
