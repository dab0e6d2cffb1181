/*
 * Click handler that dismisses the activity's currentDialog, which must already be assigned when
 * the click arrives.
 */
package com.cynotec.byapps;

import android.view.View;

class CloseDialogListener
  implements View.OnClickListener
{
  CloseDialogListener(MainActivity activity) {
    this.activity = activity;
  }
  
  final MainActivity activity;

  public void onClick(View view) {
    this.activity.currentDialog.dismiss();
  }
}
