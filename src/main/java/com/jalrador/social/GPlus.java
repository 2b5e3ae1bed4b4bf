package com.jalrador.social;

/**
 * Google+ sign-in. STAND-IN: Google+'s own sign-in can't be reached here, so FbLogin's form takes the
 * place of its screen and gives the person a Google+ id made from the e-mail; registration and the
 * stored user id are FbLogin's, sent with the Google+ id and source.
 */
public class GPlus extends FbLogin {
	public GPlus() {
		// Set in the constructor, before onCreate, so every click on the form sends "gplus".
		source = "gplus";
	}
}
