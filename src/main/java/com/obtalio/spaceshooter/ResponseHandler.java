/*
 * Holds one static observer for the whole process and forwards each answer to the matching post
 * method on it. Every method takes the class lock, so a register or unregister never interleaves
 * with a forward.
 */
package com.obtalio.spaceshooter;

import com.obtalio.spaceshooter.BillingConsts.PurchaseState;
import com.obtalio.spaceshooter.BillingConsts.ResponseCode;
import com.obtalio.spaceshooter.BillingService.RequestPurchase;
import com.obtalio.spaceshooter.BillingService.RestoreTransactions;

/**
 * Hands the answers that BillingService receives to the registered observer, which runs them on
 * its own Handler. Answers that arrive while no observer is registered are dropped.
 */
public class ResponseHandler {

	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	/**
	 * Clears only when the given observer is the current one, so a late unregister from an old
	 * observer leaves a newer registration in place.
	 */
	public static synchronized void unregister(PurchaseObserver observer) {
		if (sPurchaseObserver == observer) {
			sPurchaseObserver = null;
		}
	}

	static synchronized void checkBillingSupportedResponse(boolean supported) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postBillingSupported(supported);
		}
	}

	static synchronized void purchaseResponse(PurchaseState purchaseState, String productId, String orderId,
			long purchaseTime, String developerPayload) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postPurchaseStateChange(purchaseState, productId, orderId, purchaseTime, developerPayload);
		}
	}

	/**
	 * The overload is picked by the request's static type; RequestPurchase and RestoreTransactions
	 * each call their own.
	 */
	static synchronized void responseCodeReceived(RequestPurchase request, ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postRequestPurchaseResponse(request, responseCode);
		}
	}

	static synchronized void responseCodeReceived(RestoreTransactions request, ResponseCode responseCode) {
		if (sPurchaseObserver != null) {
			sPurchaseObserver.postRestoreTransactionsResponse(request, responseCode);
		}
	}
}
