/*
 * Shows an Android toast with the given text when run; longDelay picks LENGTH_LONG instead of the
 * default short duration.
 */
package com.obtalio.spaceshooter;

import android.content.Context;
import android.widget.Toast;

public class DisplayToast implements Runnable{
	
	int mDuration = Toast.LENGTH_SHORT;
	Context mContext;
	String mText;

	public DisplayToast(Context context,String text, boolean longDelay) {
		mText = text;
		mContext = context;
		if (longDelay) {
			mDuration = Toast.LENGTH_LONG;
		}
	}

	@Override
	 public void run() {
	     Toast.makeText(mContext, mText, mDuration).show();
	 }
	}
