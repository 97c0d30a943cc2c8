/*
 * Chooses the API key for the main screen. ApiClient's key array is shared, mutable state, and a
 * refused key is set to null in it. onCreate starts the main screen with the first non-null key.
 * validateKey does the nulling and restarts this activity, so each refused key moves the app one
 * key further until none is left.
 */
package com.dratanix.mycookingrecipes.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.network.ApiClient;

import com.dratanix.mycookingrecipes.R;

/**
 * The launcher: opens the main screen with the first API key still standing, or tells on the
 * main screen that the recipes can't be loaded when none is left.
 */
public class RecipeBackgroundActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Keys are tried in array order, so the first key stays in use until its slot is cleared.
        for (String key : ApiClient.getApiKeys())
            if (key != null)
            {
                Intent intent = new Intent(this, CookingRecipesActivity.class);
                // An open main screen is made anew with the new key.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("key", key);
                startActivity(intent);
                finish();
                return;
            }

        // With every slot null, nothing is started; the connection text of the main screen that is
        // already open becomes visible instead.
        CookingRecipesActivity.getTextConnection().setText(R.string.connection_error);
        CookingRecipesActivity.getTextConnection().setVisibility(View.VISIBLE);
        finish();
    }

    /**
     * Drops the key in use and starts this activity for the next one. A key that another page
     * already reported is no longer in the array, so it is dropped only once.
     */
    public static void validateKey(Context context)
    {
        String[] keys = ApiClient.getApiKeys();

        // The key is compared with the one the main screen was started with, which is passed as
        // the "key" extra.
        for (int i = 0; i < keys.length; i++)
            if (keys[i] != null && keys[i].equals(CookingRecipesActivity.getExtraKey()))
            {
                // The cleared slot stays null for the rest of the process, because nothing here
                // refills it.
                keys[i] = null;
                context.startActivity(new Intent(context, RecipeBackgroundActivity.class));
                return;
            }
    }
}
