/*
 * Tests how the launcher and the main screen rotate API keys. The server accepts only
 * AppTestBase's four keys, so any other value is refused, and the app is expected to null that
 * slot and relaunch with the next key. Each test edits ApiClient's shared key array before
 * launching, and AppTestBase restores it before the next test.
 */
package com.dratanix.mycookingrecipes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.network.ApiClient;

import com.dratanix.mycookingrecipes.activities.CookingRecipesActivity;
import com.dratanix.mycookingrecipes.activities.RecipeBackgroundActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RefusedKeyTest extends AppTestBase {

    @Test
    public void aRefusedKeyIsDroppedAndTheNextKeyLoadsThePages() {
        // Only the first key is refused, and Host follows the relaunch to the main screen started
        // with the second key.
        ApiClient.getApiKeys()[0] = "REFUSED";
        Activity main = Host.launch();
        assertEquals("YOUR_API_KEY_2", CookingRecipesActivity.getExtraKey());
        assertArrayEquals(new String[]{null, KEYS[1], KEYS[2], KEYS[3]}, ApiClient.getApiKeys());
        assertEquals(30, Host.rows(main, 0).size());
    }

    @Test
    public void withEveryKeyRefusedTheConnectionTextTells() {
        String[] keys = ApiClient.getApiKeys();
        for (int i = 0; i < keys.length; i++)
            keys[i] = "REFUSED_" + i;
        Host.launch();
        TextView connection = CookingRecipesActivity.getTextConnection();
        assertEquals(View.VISIBLE, connection.getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.connection_error), connection.getText().toString());
    }

    @Test
    public void aKeyReportedBySeveralPagesStartsTheLauncherOnce() {
        Activity main = Host.launch();
        // Two reports of the key in use, as two failing pages would give. Only the first clears a
        // slot and starts the launcher, so exactly one start is queued.
        RecipeBackgroundActivity.validateKey(main);
        RecipeBackgroundActivity.validateKey(main);
        assertEquals(RecipeBackgroundActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertArrayEquals(new String[]{null, KEYS[1], KEYS[2], KEYS[3]}, ApiClient.getApiKeys());
    }
}
