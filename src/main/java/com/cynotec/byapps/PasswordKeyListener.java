/*
 * Starts a login when Enter is released on the attached view; only that key-up is consumed, so
 * key-down and other keys return false and reach the view as usual.
 */
package com.cynotec.byapps;

import android.view.KeyEvent;
import android.view.View;

class PasswordKeyListener implements View.OnKeyListener {
    private final LoginActivity activity;

    PasswordKeyListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean result = true;
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
            activity.attemptLogin();
        } else {
            result = false;
        }
        return result;
    }
}
