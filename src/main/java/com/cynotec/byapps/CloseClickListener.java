/*
 * Closes the login screen: a click on the attached view calls finish on the given LoginActivity.
 */
package com.cynotec.byapps;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    private final LoginActivity activity;

    CloseClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
