/*
 * Stand-in for the Facebook SDK's sign-in, which can't be had here. No account is signed in on
 * this device by default, so a login is cancelled. The start may name the account the user signs
 * in with (setAccount); then authorize completes, and request("me") answers that account's name
 * and id. As the SDK's request goes over the network, Android refuses it on the main thread.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private static String accountName;
	private static String accountId;
	private boolean sessionValid = false;

	public Facebook(String appId) {
	}

	/** The account the user signs in with at the next login, or none (null). */
	public static synchronized void setAccount(String name, String id) {
		accountName = name;
		accountId = id;
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	public void authorize(Activity activity, DialogListener listener) {
		synchronized (Facebook.class) {
			sessionValid = accountName != null;
		}
		if (sessionValid) {
			listener.onComplete(new Bundle());
		} else {
			listener.onCancel();
		}
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public String request(String graphPath) throws JSONException {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new NetworkOnMainThreadException();
		}
		if (!sessionValid || !"me".equals(graphPath)) {
			return new JSONObject().put("error", "no session for " + graphPath).toString();
		}
		synchronized (Facebook.class) {
			return new JSONObject().put("name", accountName).put("id", accountId).toString();
		}
	}
}
