/*
 * Fills the detail screen from the four string extras of the intent that started it: image, title,
 * pub and url.
 */
package com.dratanix.mycookingrecipes.activities;

import android.os.Bundle;
import android.text.Html;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.dratanix.mycookingrecipes.R;

/**
 * Shows the recipe that a row was tapped for: its image, title, publisher and page.
 */
public class DetailRecipeActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_recipe);

        // Glide loads the image in the background and shows ic_broken if it fails. The title is
        // decoded from HTML and shown as plain text, the publisher is set as given, and the
        // WebView loads the recipe's page.
        Glide.with(this).load(getIntent().getStringExtra("image")).error(R.drawable.ic_broken)
                .into((ImageView) findViewById(R.id.detail_img));
        ((TextView) findViewById(R.id.detail_title)).setText(Html.fromHtml(getIntent().getStringExtra("title")).toString());
        ((TextView) findViewById(R.id.detail_publisher)).setText(getIntent().getStringExtra("pub"));
        ((WebView) findViewById(R.id.detail_web)).loadUrl(getIntent().getStringExtra("url"));
    }
}
