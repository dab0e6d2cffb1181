/*
 * Timer callback that runs on the timer's own thread. It posts a RefreshRunnable to the activity's
 * mainHandler, so the progress update runs on the handler's thread.
 */
package com.cynotec.byapps;

import java.util.TimerTask;

class RefreshTask
  extends TimerTask
{
  RefreshTask(MainActivity activity) {
    this.activity = activity;
  }
  
  final MainActivity activity;

  public void run() {
    this.activity.mainHandler.post(new RefreshRunnable(this));
  }
}
