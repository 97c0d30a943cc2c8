/*
 * Decorates a RecyclerView adapter: item count, ids, view types, view creation, binding and
 * recycling are passed to the wrapped adapter, and after each bind the subclass's animators run on
 * the row view. Rows that are not animated are reset by ViewResetter, so leftover animation values
 * do not stay on a reused view.
 */
package app.ui.animation;

import android.animation.Animator;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private int duration = 300;
	private Interpolator interpolator = new LinearInterpolator();

	/**
	 * Starts at -1 so the first bound row, position 0, is animated.
	 */
	private int lastAnimatedPosition = -1;
	private boolean firstOnly = true;

	private RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter;

	public BaseAnimationAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter) {
		this.wrappedAdapter = wrappedAdapter;
	}

	@Override
	public int getItemCount() {
		return wrappedAdapter.getItemCount();
	}

	@Override
	public long getItemId(int position) {
		return wrappedAdapter.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		return wrappedAdapter.getItemViewType(position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		wrappedAdapter.onBindViewHolder(holder, position);

		int adapterPosition = holder.getAdapterPosition();
		// With firstOnly set, a holder is animated only when getAdapterPosition() is above the highest position
		// animated so far. Scrolling back shows items without animation.
		if (!firstOnly || adapterPosition > lastAnimatedPosition) {
			for (Animator anim : getAnimators(holder.itemView)) {
				// Below Honeycomb the animators are created but never started.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					anim.setDuration(duration).start();
					anim.setInterpolator(interpolator);
				}
			}
			// Recording the position here means that when positions 0, 1 and 2 are bound and then
			// 1 again, only the first three binds animate.
			lastAnimatedPosition = adapterPosition;
		} else {
			ViewResetter.reset(holder.itemView);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return wrappedAdapter.onCreateViewHolder(parent, viewType);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		wrappedAdapter.onViewRecycled(holder);

		super.onViewRecycled(holder);
	}

	@Override
	public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
		super.registerAdapterDataObserver(observer);
		// Observers are also registered on the wrapped adapter, so notify calls made on it reach
		// the RecyclerView directly.
		wrappedAdapter.registerAdapterDataObserver(observer);
	}

	@Override
	public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
		super.unregisterAdapterDataObserver(observer);
		wrappedAdapter.unregisterAdapterDataObserver(observer);
	}

	protected abstract Animator[] getAnimators(View view);

	/**
	 * Duration in milliseconds applied to each animator at bind time; it is 300 unless changed.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}
}
