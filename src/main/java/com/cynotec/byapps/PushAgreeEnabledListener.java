/*
 * Click handler for accepting push notifications. It records that the consent question was
 * answered, with pushAgreeCheck and pushEnable both set to true. It writes the values
 * synchronously with commit and then closes the consent dialog.
 */
package com.cynotec.byapps;

import android.content.SharedPreferences;
import android.view.View;

class PushAgreeEnabledListener
  implements View.OnClickListener
{
  PushAgreeEnabledListener(MainActivity activity, SharedPreferences.Editor editor) {
    this.activity = activity;
    this.editor = editor;
  }
  
  final MainActivity activity;
  
  private final SharedPreferences.Editor editor;

  public void onClick(View v) {
    this.editor.putBoolean("pushAgreeCheck", true);
    this.editor.putBoolean("pushEnable", true);
    this.editor.commit();
    
    this.activity.pushAgreeDialog.dismiss();
  }
}
