/*
 * Launches the welcome activity under Robolectric and checks that its content frame's first child
 * is a text view showing the app name.
 */
package com.selmelia.book;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivtyTest {

    @Test
    public void showsTheWelcomeLayout() {
        WelcomeActivty activity = Robolectric.buildActivity(WelcomeActivty.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A root view that is not a TextView throws ClassCastException here instead of failing the
        // assertion.
        assertEquals(activity.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
    }
}
