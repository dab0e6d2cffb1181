/*
 * Cancel handler that dismisses the cancelled dialog. The owner passed in is stored, but onCancel
 * never reads it.
 */
package com.cynotec.byapps;

import android.content.DialogInterface;

class DialogCancelListener
  implements DialogInterface.OnCancelListener
{
  DialogCancelListener(WebDialogOwner owner) {
	  this.owner = owner;
  }
  
  final WebDialogOwner owner;

  public void onCancel(DialogInterface dialog) {
    dialog.dismiss();
  }
}
