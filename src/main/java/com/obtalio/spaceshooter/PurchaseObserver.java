/*
 * Gives the activity the market's answers as four callbacks. Each post method wraps one call in a
 * Runnable posted to the Handler, so the callbacks run on that Handler's thread in the order they
 * were posted, never on the thread that posts them.
 */
package com.obtalio.spaceshooter;

import android.app.Activity;
import android.os.Handler;

import com.obtalio.spaceshooter.BillingConsts.PurchaseState;
import com.obtalio.spaceshooter.BillingConsts.ResponseCode;
import com.obtalio.spaceshooter.BillingService.RequestPurchase;
import com.obtalio.spaceshooter.BillingService.RestoreTransactions;

/**
 * The market's answers as the activity sees them. ResponseHandler posts each one, and it runs on
 * the Handler given here, the activity's.
 */
public abstract class PurchaseObserver {

	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	/**
	 * True only when the market answered RESULT_OK to the support check.
	 */
	public abstract void onBillingSupported(boolean supported);

	/**
	 * The arguments come straight from the market's state-change message, not from any request.
	 */
	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String productId, String orderId,
			long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode);

	/**
	 * The parameters are final because the anonymous Runnable captures them; the callback gets the
	 * values as they were at post time.
	 */
	void postBillingSupported(final boolean supported) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onBillingSupported(supported);
			}
		});
	}

	void postPurchaseStateChange(final PurchaseState purchaseState, final String productId, final String orderId,
			final long purchaseTime, final String developerPayload) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onPurchaseStateChange(purchaseState, productId, orderId, purchaseTime, developerPayload);
			}
		});
	}

	void postRequestPurchaseResponse(final RequestPurchase request, final ResponseCode responseCode) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onRequestPurchaseResponse(request, responseCode);
			}
		});
	}

	void postRestoreTransactionsResponse(final RestoreTransactions request, final ResponseCode responseCode) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onRestoreTransactionsResponse(request, responseCode);
			}
		});
	}
}
