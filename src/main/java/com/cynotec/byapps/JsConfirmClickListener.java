/*
 * Dialog button handler that confirms the pending JsResult. This lets the page's waiting alert or
 * confirm call continue, and a confirm returns true. The owner field is unused here.
 */
package com.cynotec.byapps;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmClickListener
  implements DialogInterface.OnClickListener
{
  JsConfirmClickListener(WebDialogOwner owner, JsResult result) {
    this.owner = owner;
    this.result = result;
  }
  
  final WebDialogOwner owner;
  
  private final JsResult result;

  public void onClick(DialogInterface dialog, int which) {
    this.result.confirm();
  }
}
