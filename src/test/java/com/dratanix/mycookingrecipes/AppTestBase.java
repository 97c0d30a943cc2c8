/*
 * Shared set-up for the app's Robolectric tests. A static block starts RecipeApiServer once per
 * class loading and publishes its base URL in the recipes.api system property, so the address is
 * set before any test runs. The port comes from briefly opening a socket on port 0. Before each
 * test, the static state that the app keeps across activities is put back as at a fresh start;
 * after each test, every activity that Host opened is closed.
 */
package com.dratanix.mycookingrecipes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.network.ApiClient;
import app.ui.recipes.RecipesFragment;

import com.dratanix.mycookingrecipes.activities.CookingRecipesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Set;

import recipeapi.RecipeApiServer;

/**
 * Runs the recipe API stand-in on a free port of 127.0.0.1 for the app, accepting all four keys,
 * and gives each test the state that a new start of the app has.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String[] KEYS = {"YOUR_API_KEY_1", "YOUR_API_KEY_2", "YOUR_API_KEY_3", "YOUR_API_KEY_4"};

    static {
        // Port 0 makes the system pick a free port. The socket is closed again so that the server
        // can bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            int port = socket.getLocalPort();
            socket.close();
            RecipeApiServer.start(port, Set.of(KEYS));
            System.setProperty("recipes.api", "http://127.0.0.1:" + port + "/");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Before
    public void newStart() throws Exception {
        // Refills the shared key array in place, which undoes the keys an earlier test set to null
        // or replaced.
        System.arraycopy(KEYS, 0, ApiClient.getApiKeys(), 0, KEYS.length);
        RecipesFragment.setSearchQuery("");
        // PAGES is a static int of a nested class, so it is reached by reflection and set back to
        // 12, the page count that the tests expect at the start.
        Field pages = Class.forName(CookingRecipesActivity.class.getName() + "$RecipesPagerAdapter").getDeclaredField("PAGES");
        pages.setAccessible(true);
        pages.setInt(null, 12);
    }

    @After
    public void endOfProcess() {
        Host.closeAll();
    }

    /** The circles that a view draws: their count, and the index of the filled one (or -1). */
    static int[] circles(View view) {
        // seen[0] counts the drawCircle calls, and seen[1] holds the index of the last circle
        // drawn with a fill paint.
        int[] seen = {0, -1};
        // The overridden drawCircle records each call instead of painting; the 400x40 bitmap only
        // gives the canvas a size.
        view.draw(new Canvas(Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                if (paint.getStyle() == Paint.Style.FILL)
                    seen[1] = seen[0];
                seen[0]++;
            }
        });
        return seen;
    }
}
