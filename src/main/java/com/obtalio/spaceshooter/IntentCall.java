/*
 * Callbacks the shared game code uses to reach platform features: browser, billing, toasts, device
 * info and Facebook login.
 */
package com.obtalio.spaceshooter;

public interface IntentCall {
	 
	 void createIntent(String url);
	 
	 void restoreUpgrades();
	 
	 void purchase(String productId, String payload);
	 
	 void toast(String text, boolean longDelay);
	 
	 String deviceInfo();
	 
	 void facebookAuth();
	 
}
