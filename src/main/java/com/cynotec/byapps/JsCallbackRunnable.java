/*
 * Runnable that calls a page function named by args[1] in the main web view, passing the integer.
 * For example, "setCount" with 3 evaluates "setCount(3);". The args array needs at least two
 * entries.
 */
package com.cynotec.byapps;

class JsCallbackRunnable
  implements Runnable
{
  JsCallbackRunnable(MainActivity activity, String[] args, int value) {
    this.activity = activity;
    this.args = args;
    this.value = value;
  }
  
  final MainActivity activity;
  private final String[] args;
  private final int value;

  public void run() {
    this.activity.mainWebView.evaluateJavascript(this.args[1] + "(" + value + ");", null);
  }
}
