package com.jalrador.social;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.control.AppPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.jalrador.R;
import com.jalrador.communication.GetRegister;
import com.jalrador.interfaces.RegisterCallBack;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Facebook sign-in. STAND-IN: Facebook's own sign-in can't be reached here, so a small form (name,
 * e-mail) takes the place of its screen and gives the person a Facebook id made from the e-mail (the
 * same e-mail always gives the same id). All after that is the app's own logic: the person is
 * registered through GetRegister and the user id the server returns is stored under "id" in the
 * "FbUserInfo" preferences, which the rating and price-alert screens read.
 */
public class FbLogin extends Activity implements RegisterCallBack {
	String source = "facebook";
	EditText name, email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_signin);
		name = (EditText) findViewById(R.id.signin_name);
		email = (EditText) findViewById(R.id.signin_email);
		findViewById(R.id.signin_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String mail = email.getText().toString().trim();
				// Both fields are required; on a blank one the form stays open and nothing is
				// sent.
				if (name.getText().toString().trim().length() <= 0 || mail.length() <= 0) {
					Toast.makeText(getApplicationContext(), "Please enter your name and e-mail", Toast.LENGTH_LONG).show();
					return;
				}
				// The service's id for this person: a stable hash of the e-mail.
				String id = String.valueOf(mail.toLowerCase().hashCode() & 0x7fffffff);
				// For "facebook" the id goes in the first id slot and the second is empty; any
				// other source swaps them.
				boolean fb = source.equals("facebook");
				new GetRegister(FbLogin.this, getApplicationContext(), fb ? id : "", fb ? "" : id,
						name.getText().toString().trim(), mail, source,
						Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).execute();
			}
		});
	}

	@Override
	public void RegisterCallBack(ArrayList<HashMap<String, String>> UserDetails) {
		// GetRegister hands over the "userdetail" array as one JSON string.
		JsonArray user = JsonParser.parseString(UserDetails.get(0).get("userdetail")).getAsJsonArray();
		// An empty array means no user came back: the screen stays open and nothing is stored.
		if (user.size() <= 0) {
			Toast.makeText(getApplicationContext(), "Sign in failed", Toast.LENGTH_LONG).show();
			return;
		}
		new AppPreferences(getApplicationContext(), "FbUserInfo").saveData("id",
				user.get(0).getAsJsonObject().get("userid").getAsString());
		// RESULT_OK tells the starting screen that the user id is now stored.
		setResult(RESULT_OK);
		finish();
	}
}
