/*
 * Wraps another adapter so each bound row fades in, animating the view's alpha from fromAlpha (0
 * by default) to fully opaque; timing and which rows animate come from BaseAnimationAdapter.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AlphaInAnimationAdapter extends BaseAnimationAdapter {

	private final float fromAlpha;

	public AlphaInAnimationAdapter(RecyclerView.Adapter adapter) {
		this(adapter, 0.0f);
	}

	public AlphaInAnimationAdapter(RecyclerView.Adapter adapter, float fromAlpha) {
		super(adapter);
		this.fromAlpha = fromAlpha;
	}

	@Override
	protected Animator[] getAnimators(View view) {
		return new Animator[]{
			ObjectAnimator.ofFloat(view, "alpha", fromAlpha, 1.0f)
		};
	}
}
