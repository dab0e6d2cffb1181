/*
 * Click handler that asks the activity to open its login first and then dismisses its current
 * dialog.
 */
package com.cynotec.byapps;

import android.view.View;

class RunAndCloseListener
  implements View.OnClickListener
{
  RunAndCloseListener(MainActivity activity) {
    this.activity = activity;
  }
  
  final MainActivity activity;

  public void onClick(View v) {
    this.activity.openLogin();
    this.activity.currentDialog.dismiss();
  }
}
