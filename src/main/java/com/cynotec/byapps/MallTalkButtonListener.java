/*
 * Click handler that starts MallTalkActivity with FLAG_ACTIVITY_BROUGHT_TO_FRONT added. The intent
 * is built from the static MainActivity.appContext, which must be set before any click.
 */
package com.cynotec.byapps;

import android.content.Intent;
import android.view.View;

class MallTalkButtonListener
  implements View.OnClickListener
{
  MallTalkButtonListener(MainActivity activity) {
    this.activity = activity;
  }
  
  final MainActivity activity;

  public void onClick(View v) {
    Intent intent = new Intent(MainActivity.appContext, MallTalkActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
    this.activity.startActivity(intent);
  }
}
