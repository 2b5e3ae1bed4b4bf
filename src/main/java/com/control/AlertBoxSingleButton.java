/*
 * Builds and at once shows, from its constructor, a dialog titled Error with the given message and
 * a single OK button. Pressing OK closes the dialog and then calls Dismiss on the callback that
 * was passed in.
 */
package com.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalrador.R;
import com.jalrador.interfaces.DialogDismissCallBack;

public class AlertBoxSingleButton {
	DialogDismissCallBack DialogDismissCallBack_;
	Context c;
	public AlertBoxSingleButton(Context con, String Message,final DialogDismissCallBack DialogDismissCallBack) {
		AlertDialog alertDialog = new AlertDialog.Builder(con).create();
		c=con;
		// The click listener reads the callback from this field and calls it with no null check,
		// so callers must pass a non-null callback.
		DialogDismissCallBack_=DialogDismissCallBack;
		// Setting Dialog Title
		alertDialog.setTitle("Error");

		// Setting Dialog Message
		alertDialog.setMessage(Message);

		// Setting Icon to Dialog
		alertDialog.setIcon(R.drawable.pdiicon);
		alertDialog.setButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						DialogDismissCallBack_.Dismiss();
					}
				});

		// Not cancelable, so back presses and outside taps do not close it and OK is the only way
		// out.
		alertDialog.setCancelable(false);

		// Showing Alert Message
		alertDialog.show();
	}
}
