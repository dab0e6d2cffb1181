/*
 * OK handler for the MallTalk confirm dialog: confirming the JsResult makes the page's confirm
 * call return true.
 */
package com.cynotec.byapps;

import android.content.DialogInterface;
import android.webkit.JsResult;

class MallTalkConfirmOkListener implements DialogInterface.OnClickListener {
	final MallTalkWebChromeClient owner;
    private final JsResult result;

    MallTalkConfirmOkListener(MallTalkWebChromeClient owner, JsResult r) { this.owner = owner; this.result = r; }

    @Override
    public void onClick(DialogInterface d, int w) { result.confirm(); }
}
