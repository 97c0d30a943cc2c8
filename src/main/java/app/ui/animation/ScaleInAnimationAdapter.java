/*
 * Wraps another adapter so each bound row grows into place, animating scaleX and scaleY together
 * from fromScale (0.5 by default) to 1; both animators get the same duration from
 * BaseAnimationAdapter.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ScaleInAnimationAdapter extends BaseAnimationAdapter {

	private final float fromScale;

	public ScaleInAnimationAdapter(RecyclerView.Adapter adapter) {
		this(adapter, 0.5f);
	}

	public ScaleInAnimationAdapter(RecyclerView.Adapter adapter, float fromScale) {
		super(adapter);
		this.fromScale = fromScale;
	}

	@Override
	protected Animator[] getAnimators(View view) {
		return new ObjectAnimator[]{ObjectAnimator.ofFloat(view, "scaleX", fromScale, 1f)
			, ObjectAnimator.ofFloat(view, "scaleY", fromScale, 1f)};
	}
}
