/*
 * OK handler for the MallTalk alert dialog: confirming the JsResult lets the waiting JavaScript
 * alert call return.
 */
package com.cynotec.byapps;

import android.content.DialogInterface;
import android.webkit.JsResult;

class MallTalkAlertOkListener implements DialogInterface.OnClickListener {
	final MallTalkWebChromeClient owner;
    private final JsResult result;

    MallTalkAlertOkListener(MallTalkWebChromeClient owner, JsResult r) { this.owner = owner; this.result = r; }

    @Override
    public void onClick(DialogInterface d, int w) { result.confirm(); }
}
