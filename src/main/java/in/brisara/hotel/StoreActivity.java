/*
 * Shows the contact screen with its toolbar set as the action bar and its title taken from a
 * string resource.
 */
package in.brisara.hotel;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

/**
 * The hotel's contact details.
 */
public class StoreActivity extends BaseActivity {
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.store_title);
        setSupportActionBar(toolbar);
        // The Up arrow is turned on only if an action bar exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
