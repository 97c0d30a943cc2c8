/*
 * Extends FragmentPagerAdapter with a map from page position to the fragment currently
 * instantiated there. An entry is added when a page is instantiated, whether the fragment is newly
 * created or reattached, and removed when the page is destroyed. The map therefore holds only live
 * pages.
 */
package app.ui.recipes;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class CachingFragmentPagerAdapter extends FragmentPagerAdapter {

  private SparseArray<Fragment> fragments = new SparseArray<>();

  public CachingFragmentPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
	fragments.remove(position);
	super.destroyItem(container, position, object);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
	Fragment fragment = (Fragment) super.instantiateItem(container, position);
	fragments.put(position, fragment);
	return fragment;
  }
}
