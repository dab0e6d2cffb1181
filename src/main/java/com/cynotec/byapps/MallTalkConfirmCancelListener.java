/*
 * Cancel handler for the MallTalk confirm dialog: cancelling the JsResult makes the page's confirm
 * call return false.
 */
package com.cynotec.byapps;

import android.content.DialogInterface;
import android.webkit.JsResult;

class MallTalkConfirmCancelListener implements DialogInterface.OnClickListener {
	final MallTalkWebChromeClient owner;
    private final JsResult result;

    MallTalkConfirmCancelListener(MallTalkWebChromeClient owner, JsResult r) { this.owner = owner; this.result = r; }

    @Override
    public void onClick(DialogInterface d, int w) { result.cancel(); }
}
