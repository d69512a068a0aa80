/*
 * Shows a single button as the whole window, and clicking it starts Totals through an explicit
 * intent; no other state is kept.
 */
package com.garvolio.Reada2m;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/** The menu and the app's launcher; Totals returns here. Its one entry opens Totals. */
public class SurfaceMenu extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button totals = new Button(this);
        totals.setText("Totals");
        totals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SurfaceMenu.this, Totals.class));
            }
        });
        // The button is the content view itself, so it is child 0 of android.R.id.content, which
        // is how the tests find and click it.
        setContentView(totals);
    }
}
