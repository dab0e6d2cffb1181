/*
 * Click handler that sets the activity's backPressed flag back to false and then dismisses the
 * dialog held in currentDialog.
 */
package com.cynotec.byapps;

import android.view.View;

class ClearFlagCloseListener
  implements View.OnClickListener
{
  ClearFlagCloseListener(MainActivity activity) {
    this.activity = activity;
  }
  
  final MainActivity activity;

  public void onClick(View v) {
    this.activity.backPressed = false;
    this.activity.currentDialog.dismiss();
  }
}
