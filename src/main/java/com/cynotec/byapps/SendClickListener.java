/*
 * Starts a login attempt on the given LoginActivity whenever the attached view is clicked.
 */
package com.cynotec.byapps;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    private final LoginActivity activity;

    SendClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.attemptLogin();
    }
}
