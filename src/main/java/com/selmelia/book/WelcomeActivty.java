/*
 * Shows the welcome layout and nothing else; it holds no state and wires no handlers.
 */
package com.selmelia.book;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class WelcomeActivty extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
    }
}
