package com.cynotec.byapps;

import android.content.DialogInterface;

class FinishAppClickListener implements DialogInterface.OnClickListener {
	final MainActivity a;
    FinishAppClickListener(MainActivity activity) { this.a = activity; }

    @Override
    public void onClick(DialogInterface d, int w) {
        d.dismiss();
		a.finish();
	}
}
