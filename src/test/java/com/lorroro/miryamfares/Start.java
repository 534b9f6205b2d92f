package com.lorroro.miryamfares;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The app's start (README): Robolectric, the Android host, opens the manifest's launcher with the music server
// replacement up, and this prints what the home screen shows once the server's albums are in.
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Waits for at least one server album row, then prints every text on the home screen.
     */
    @Test
    public void start() throws Exception {
        Activity home = Host.launch();
        RecyclerView serverAlbums = home.findViewById(R.id.recycler);
        Host.waitFor(() -> serverAlbums.getChildCount() > 0);
        show(home.getWindow().getDecorView());
    }

    static void show(View view) {
        // TextView subclasses such as Button print too. Other views print nothing, and groups are
        // walked depth first in child order.
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
