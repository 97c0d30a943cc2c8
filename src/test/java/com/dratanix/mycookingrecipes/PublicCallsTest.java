/*
 * Checks two calls made from outside the app's screens. The first is the static c of the material
 * class a, called with and without the materialThemeOverlay attribute. The second is the service's
 * getRecipes request, sent straight to the local server.
 */
package com.dratanix.mycookingrecipes;

import static org.junit.Assert.*;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import app.model.Recipe;
import app.network.ApiClient;

import com.google.android.material.theme.a.a;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class PublicCallsTest extends AppTestBase {

    @Test
    public void themeOverlayWrapsTheContextOnceAndOnlyWhenNamed() {
        Context context = RuntimeEnvironment.getApplication();
        // An attribute set whose only attribute names the dark Material theme overlay.
        AttributeSet overlay = Robolectric.buildAttributeSet()
                .addAttribute(com.google.android.material.R.attr.materialThemeOverlay, "@style/ThemeOverlay.MaterialComponents.Dark")
                .build();
        // The test expects three things: a ContextThemeWrapper carrying that overlay, the same
        // object back when the input is already wrapped, and the input context itself when the
        // attribute is missing.
        Context wrapped = a.c(context, overlay, 0, 0);
        assertEquals(com.google.android.material.R.style.ThemeOverlay_MaterialComponents_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        assertSame(wrapped, a.c(wrapped, overlay, 0, 0));
        assertSame(context, a.c(context, Robolectric.buildAttributeSet().build(), 0, 0));
    }

    @Test
    public void getRecipesGivesTheFirstRecipesOfTheListing() throws Exception {
        // execute runs synchronously on the test thread. With 5 as the second argument, the answer
        // is expected to hold five recipes, the first being Roast Chicken and the fifth Spinach
        // Artichoke Dip.
        List<Recipe> recipes = ApiClient.getInstance().getService().getRecipes(KEYS[0], 5).execute().body().getRecipes();
        assertEquals(5, recipes.size());
        assertEquals("Roast Chicken", recipes.get(0).getTitle());
        assertEquals("Spinach Artichoke Dip", recipes.get(4).getTitle());
    }
}
