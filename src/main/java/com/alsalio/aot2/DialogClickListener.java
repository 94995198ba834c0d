/*
 * Answers the quit dialog: the positive button finishes the activity, and any other button only
 * dismisses the dialog.
 */
package com.alsalio.aot2;

import android.content.DialogInterface;

public class DialogClickListener implements DialogInterface.OnClickListener {
	GameMIDlet midlet;

	public DialogClickListener(GameMIDlet midlet){
		this.midlet = midlet;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
		if(which==DialogInterface.BUTTON_POSITIVE){
			midlet.finish();
		}else{
			dialog.dismiss();
		}
	}
}
