/*
 * Sends billing requests to the market's service as Messenger messages and passes its replies on
 * to ResponseHandler. A request made before the service is connected waits in mPendingRequests,
 * and onServiceConnected sends that queue in order. send gives each request the next id and
 * records it in mSentRequests until answer, running on the main looper, removes it and hands it
 * the response code. The queue, the map, mService and mBound are only touched under this object's
 * lock, and setContext must come before the first request because binding goes through mContext.
 */
package com.obtalio.spaceshooter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.obtalio.spaceshooter.BillingConsts.PurchaseState;
import com.obtalio.spaceshooter.BillingConsts.ResponseCode;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Talks to the market's billing service. Each request binds the service when it is not bound
 * yet, and waits in a queue until it is connected. The market answers later, on the main
 * looper: a response code for each request, and a state change for each purchase. Both go on to
 * the ResponseHandler.
 */
public class BillingService implements ServiceConnection {
	private static final String TAG = "BillingService";

	private Context mContext;
	private Messenger mService;
	/**
	 * True from a successful bindService until unbind; it stays true after onServiceDisconnected,
	 * so requests made then are queued for the reconnection instead of binding again.
	 */
	private boolean mBound = false;
	/**
	 * Shared by every request of this object and taken even when the send then fails, so ids never
	 * repeat but may skip.
	 */
	private long mNextRequestId = 1;
	private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();
	/**
	 * Requests sent and not yet answered, by id; a response code whose id is missing here is
	 * ignored, and a second reply with the same id finds nothing.
	 */
	private final HashMap<Long, BillingRequest> mSentRequests = new HashMap<Long, BillingRequest>();
	/**
	 * Set as replyTo on every request, so the market's replies are handled on the main looper
	 * whichever thread sent the request.
	 */
	private final Messenger mAnswers = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			answer(msg);
		}
	});

	abstract class BillingRequest {
		private final String mMethod;
		protected long mRequestId;

		BillingRequest(String method) {
			mMethod = method;
		}

		/**
		 * Sends the request, binding the service first when needed. False when the market can't
		 * be reached.
		 */
		boolean runRequest() {
			// Three cases under the outer lock: connected, send now and report whether it went
			// out; not bound, bind and queue on success; bound but not connected, just queue.
			// Example: two requests before the connection arrives bind once, both wait, and both
			// go out in that order.
			synchronized (BillingService.this) {
				if (mService != null) {
					return send(this);
				}
				if (!mBound) {
					mBound = bindToMarketBillingService();
				}
				if (mBound) {
					mPendingRequests.add(this);
				}
				return mBound;
			}
		}

		protected void addArguments(Bundle request) {
		}

		protected abstract void responseCodeReceived(ResponseCode responseCode);
	}

	class CheckBillingSupported extends BillingRequest {
		CheckBillingSupported() {
			super(BillingConsts.METHOD_CHECK_BILLING_SUPPORTED);
		}

		@Override
		protected void responseCodeReceived(ResponseCode responseCode) {
			// Only RESULT_OK reports support; any other code, including an out-of-range number
			// read as RESULT_ERROR, reports false.
			ResponseHandler.checkBillingSupportedResponse(responseCode == ResponseCode.RESULT_OK);
		}
	}

	public class RequestPurchase extends BillingRequest {
		public final String mProductId;
		public final String mDeveloperPayload;

		public RequestPurchase(String productId, String developerPayload) {
			super(BillingConsts.METHOD_REQUEST_PURCHASE);
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}

		@Override
		protected void addArguments(Bundle request) {
			request.putString(BillingConsts.BILLING_REQUEST_ITEM_ID, mProductId);
			request.putString(BillingConsts.BILLING_REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
		}

		@Override
		protected void responseCodeReceived(ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	public class RestoreTransactions extends BillingRequest {
		public RestoreTransactions() {
			super(BillingConsts.METHOD_RESTORE_TRANSACTIONS);
		}

		@Override
		protected void responseCodeReceived(ResponseCode responseCode) {
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public boolean checkBillingSupported() {
		return new CheckBillingSupported().runRequest();
	}

	public boolean requestPurchase(String productId, String developerPayload) {
		return new RequestPurchase(productId, developerPayload).runRequest();
	}

	public boolean restoreTransactions() {
		return new RestoreTransactions().runRequest();
	}

	public synchronized void unbind() {
		if (mBound) {
			mContext.unbindService(this);
		}
		mBound = false;
		mService = null;
	}

	/**
	 * A SecurityException counts as a failed bind, so runRequest returns false and queues nothing.
	 */
	private boolean bindToMarketBillingService() {
		Intent intent = new Intent(BillingConsts.MARKET_BILLING_SERVICE_ACTION);
		intent.setPackage(BillingConsts.MARKET_PACKAGE);
		try {
			return mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
		} catch (SecurityException e) {
			Log.e(TAG, "Security exception: " + e);
			return false;
		}
	}

	/**
	 * The caller holds this object's lock, so answer's lookup, which takes the same lock, can't
	 * run between mService.send and the put below.
	 */
	private boolean send(BillingRequest request) {
		Bundle data = new Bundle();
		data.putString(BillingConsts.BILLING_REQUEST_METHOD, request.mMethod);
		request.mRequestId = mNextRequestId++;
		data.putLong(BillingConsts.BILLING_REQUEST_ID, request.mRequestId);
		request.addArguments(data);
		Message msg = Message.obtain();
		msg.setData(data);
		msg.replyTo = mAnswers;
		try {
			mService.send(msg);
		} catch (RemoteException e) {
			Log.w(TAG, "remote billing service crashed");
			// With mService cleared and mBound still true, the next request is queued rather than
			// sent on the dead messenger.
			mService = null;
			return false;
		}
		mSentRequests.put(request.mRequestId, request);
		return true;
	}

	@Override
	public synchronized void onServiceConnected(ComponentName name, IBinder service) {
		if (service == null) {
			return;
		}
		mService = new Messenger(service);
		// The result of each send is not checked here; a request whose send throws is neither
		// queued again nor recorded.
		while (!mPendingRequests.isEmpty()) {
			send(mPendingRequests.remove());
		}
	}

	@Override
	public synchronized void onServiceDisconnected(ComponentName name) {
		Log.w(TAG, "Billing service disconnected");
		mService = null;
	}

	private void answer(Message msg) {
		Bundle data = msg.getData();
		if (msg.what == BillingConsts.MSG_RESPONSE_CODE) {
			BillingRequest request;
			synchronized (this) {
				request = mSentRequests.remove(data.getLong(BillingConsts.BILLING_REQUEST_ID));
			}
			if (request != null) {
				request.responseCodeReceived(ResponseCode.valueOf(data.getInt(BillingConsts.BILLING_RESPONSE_CODE)));
			}
		} else if (msg.what == BillingConsts.MSG_PURCHASE_STATE_CHANGED) {
			// State changes are not matched to any request; an unknown state number becomes
			// CANCELED, and messages with any other what value are ignored.
			ResponseHandler.purchaseResponse(PurchaseState.valueOf(data.getInt(BillingConsts.BILLING_PURCHASE_STATE)),
					data.getString(BillingConsts.BILLING_REQUEST_ITEM_ID), data.getString(BillingConsts.BILLING_ORDER_ID),
					data.getLong(BillingConsts.BILLING_PURCHASE_TIME),
					data.getString(BillingConsts.BILLING_REQUEST_DEVELOPER_PAYLOAD));
		}
	}
}
