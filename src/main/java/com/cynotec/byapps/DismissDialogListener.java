/*
 * Click handler that dismisses the activity's currentDialog, which must be set before the click
 * arrives.
 */
package com.cynotec.byapps;

import android.view.View;

class DismissDialogListener
  implements View.OnClickListener
{
  DismissDialogListener(MainActivity activity) {
    this.activity = activity;
  }
  
  final MainActivity activity;

  public void onClick(View v) {
    this.activity.currentDialog.dismiss();
  }
}
