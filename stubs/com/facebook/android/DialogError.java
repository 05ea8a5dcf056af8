/* Stand-in for the Facebook SDK's error of a login dialog; see Facebook. */
package com.facebook.android;

public class DialogError extends Throwable {
	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
