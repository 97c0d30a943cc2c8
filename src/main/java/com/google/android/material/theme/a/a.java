package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

/**
 * Utility class for retrieving themeOverlay attributes from layout XML and inflating an overlaid
 * Context for views to inherit certain properties including theme-specific color palettes.
 */
public class a {

  /**
   * Index 0 is read as android:theme and index 1 as app:theme, so this order must match the
   * getResourceId indices below.
   */
  private static final int[] THEME_ATTRIBUTES = {android.R.attr.theme, R.attr.theme};
  private static final int[] THEME_OVERLAY_ATTRIBUTE = {R.attr.materialThemeOverlay};

  /**
   * Returns the theme resource from the set, or 0 when neither theme attribute is present.
   */
  private static int obtainThemeId(Context context, AttributeSet set) {
    int style = 0;
    TypedArray attributes = context.obtainStyledAttributes(set, THEME_ATTRIBUTES);
    int androidTheme = attributes.getResourceId(0, 0);
    int materialTheme = attributes.getResourceId(1, 0);
    // android:theme takes precedence over app:theme.
    if (androidTheme != 0) {
      style = androidTheme;
    } else if (materialTheme != 0) {
      style = materialTheme;
    }
    attributes.recycle();
    return style;
  }

  /**
   * Returns the overlay resolved from the set, then defStyleAttr, then defStyleRes, or 0 when none
   * supplies one.
   */
  private static int obtainThemeOverlayId(Context context, AttributeSet set, int defStyleAttr,
      int defStyleRes) {
    int overlay = 0;
    TypedArray attributes = context.obtainStyledAttributes(set, THEME_OVERLAY_ATTRIBUTE, defStyleAttr, defStyleRes);
    overlay = attributes.getResourceId(0, 0);
    attributes.recycle();
    return overlay;
  }

  /**
   * Checks the attribute set for a themeOverlay attribute. If a themeOverlay is set, the returned
   * Context will be an inflation Context containing the themeOverlay ready for any Views being
   * inflated using the returned Context. The given set will also be checked for android:theme and
   * app:theme attributes and their value will be applied on top of the themeOverlay, if the
   * themeOverlay is present. If a themeOverlay is not set, the given Context will be returned.
   *
   * @param context the context to be wrapped if the AttributeSet has themeOverlay attribute.
   * @param set the AttributeSet of the View being inflated.
   * @param defStyleAttr An attribute in the current theme that contains a
   *     reference to a style resource that supplies default values for
   *     the view. Can be 0 to not look for defaults.
   * @param defStyleRes A resource identifier of a style resource that
   *     supplies default values for the view, used only if
   *     defStyleAttr is 0 or can not be found in the theme. Can be 0
   *     to not look for defaults.
   * @return A Context with the themeOverlay set if it is present, otherwise returns the given
   *     context.
   */
  public static Context c(
      Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
    int themeOverlay = obtainThemeOverlayId(context, set, defStyleAttr, defStyleRes);
    boolean wrapped = false;
    // An existing ContextThemeWrapper whose getThemeResId() equals this overlay is not wrapped again, so repeated calls do not
    // stack layers.
    if (context instanceof ContextThemeWrapper) {
      wrapped = ((ContextThemeWrapper) context).getThemeResId() == themeOverlay;
    }
    // Check if there is an overlay set and make sure that the Context is not already wrapped by
    // the same overlay.
    if (themeOverlay != 0 && !wrapped) {
      Context wrappedContext = new ContextThemeWrapper(context, themeOverlay);
      // Read from the unwrapped context; a nonzero result is applied with force true, overriding
      // overlay values.
      int theme = obtainThemeId(context, set);
      // Check for android:theme and app:theme attributes.
      if (theme != 0) {
        // Apply the theme on top of the already overlaid context.
        wrappedContext.getTheme().applyStyle(theme, true);
      }
      return wrappedContext;
    }
    return context;
  }
}
