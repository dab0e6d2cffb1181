/*
 * Runs on the thread of the activity's mainHandler and calls the activity's incrementProgress.
 */
package com.cynotec.byapps;

class RefreshRunnable
  implements Runnable
{
  RefreshRunnable(RefreshTask refreshTask) {
    this.task = refreshTask;
  }
  
  final RefreshTask task;

  public void run() {
    this.task.activity.incrementProgress();
  }
}
