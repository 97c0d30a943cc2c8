/*
 * Launches the app through Host and prints the toolbar title and each row of the first page. It
 * does not extend AppTestBase, so it starts no local server and resets no shared state.
 */
package com.dratanix.mycookingrecipes;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start of the app, with Robolectric as its host (not a test): mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Activity main = Host.launch();
        System.out.println(((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
        for (String row : Host.rows(main, 0))
            System.out.println("  " + row);
    }
}
