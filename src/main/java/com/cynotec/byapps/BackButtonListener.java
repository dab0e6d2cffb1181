/*
 * Click handler: when the activity's openUrlExtra is the empty string, the activity opens its
 * settings; for any other value, the activity is finished.
 */
package com.cynotec.byapps;

import android.view.View;

class BackButtonListener
  implements View.OnClickListener
{
  BackButtonListener(MainActivity activity) {
    this.activity = activity;
  }
  
  final MainActivity activity;

  public void onClick(View v) {
    if (this.activity.openUrlExtra.equals("")) {
      this.activity.openSettings();
    } else {
      this.activity.finish();
    } 
  }
}
