package com.cynotec.byapps;

class JsCallbackRunnable
  implements Runnable
{
  JsCallbackRunnable(MainActivity activity, String[] args, int indexCount) {
    this.activity = activity;
    this.args = args;
    this.index = indexCount;
  }
  
  final MainActivity activity;
  private final String[] args;
  private final int index;

  public void run() {
    this.activity.mainWebView.evaluateJavascript(this.args[1] + "(" + index + ");", null);
  }
}
