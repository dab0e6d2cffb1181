/*
 * Click handler that finishes the activity and then dismisses its current dialog, so the dialog
 * does not stay open over a closed screen.
 */
package com.cynotec.byapps;

import android.view.View;

class ExitAppListener
  implements View.OnClickListener
{
  ExitAppListener(MainActivity activity) {
    this.activity = activity;
  }
  
  final MainActivity activity;

  public void onClick(View v) {
    this.activity.finish();
    this.activity.currentDialog.dismiss();
  }
}
