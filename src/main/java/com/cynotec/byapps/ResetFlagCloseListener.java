/*
 * Click handler that clears the activity's backPressed flag and then dismisses its currentDialog.
 */
package com.cynotec.byapps;

import android.view.View;

class ResetFlagCloseListener
  implements View.OnClickListener
{
  ResetFlagCloseListener(MainActivity activity) {
    this.activity = activity;
  }
  
  final MainActivity activity;

  public void onClick(View v) {
    this.activity.backPressed = false;
    this.activity.currentDialog.dismiss();
  }
}
