/*
 * Click handler that first asks the activity to open its login and then dismisses the activity's
 * current dialog.
 */
package com.cynotec.byapps;

import android.view.View;

class ConfirmAndCloseListener
  implements View.OnClickListener
{
  ConfirmAndCloseListener(MainActivity activity) {
    this.activity = activity;
  }
  
  final MainActivity activity;

  public void onClick(View v) {
    this.activity.openLogin();
    this.activity.currentDialog.dismiss();
  }
}
