/*
 * Stand-in for the Play Store's in-app billing service, which can't be had here. It answers as
 * a market where nobody pays: billing is supported, a purchase request is accepted and, as no
 * payment follows, ends cancelled two seconds later; an empty product id is an item it does not
 * have; a restore reports only the purchases it holds, and it holds none. Only a test's own call
 * to hold, pay or refund changes that.
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.obtalio.spaceshooter.BillingConsts;
import com.obtalio.spaceshooter.BillingConsts.PurchaseState;
import com.obtalio.spaceshooter.BillingConsts.ResponseCode;

import java.util.ArrayList;
import java.util.List;

public class MarketBillingService extends Service {

	private static final long UNPAID_DELAY_MS = 2000;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			answer(msg);
		}
	};
	private final List<String[]> held = new ArrayList<String[]>();
	private final List<String> log = new ArrayList<String>();
	private Messenger client;
	private int orders = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return new Messenger(handler).getBinder();
	}

	/** What was asked and answered since the last call, a line each. */
	public synchronized List<String> takeLog() {
		List<String> lines = new ArrayList<String>(log);
		log.clear();
		return lines;
	}

	/** For a test's own call: the market holds this purchase, and a restore reports it. */
	public synchronized void hold(String productId, String developerPayload) {
		held.add(new String[] {productId, developerPayload, "order" + (++orders)});
	}

	/** For a test's own call: the purchase is paid now. */
	public synchronized void pay(String productId, String developerPayload) {
		hold(productId, developerPayload);
		state(PurchaseState.PURCHASED, held.get(held.size() - 1));
	}

	/** For a test's own call: the purchase is refunded now, and no longer held. */
	public synchronized void refund(String productId, String developerPayload) {
		String[] purchase = new String[] {productId, developerPayload, "order" + (++orders)};
		for (int i = 0; i < held.size(); i++) {
			if (held.get(i)[0].equals(productId) && held.get(i)[1].equals(developerPayload)) {
				purchase = held.remove(i);
				break;
			}
		}
		state(PurchaseState.REFUNDED, purchase);
	}

	private synchronized void answer(Message msg) {
		Bundle request = msg.getData();
		client = msg.replyTo;
		String method = request.getString(BillingConsts.BILLING_REQUEST_METHOD);
		long id = request.getLong(BillingConsts.BILLING_REQUEST_ID);
		if (BillingConsts.METHOD_CHECK_BILLING_SUPPORTED.equals(method)) {
			respond(method, id, ResponseCode.RESULT_OK);
		} else if (BillingConsts.METHOD_REQUEST_PURCHASE.equals(method)) {
			String productId = request.getString(BillingConsts.BILLING_REQUEST_ITEM_ID);
			final String[] purchase = new String[] {productId,
					request.getString(BillingConsts.BILLING_REQUEST_DEVELOPER_PAYLOAD), "order" + (++orders)};
			if (productId == null || productId.isEmpty()) {
				respond(method + " " + purchase[1], id, ResponseCode.RESULT_ITEM_UNAVAILABLE);
				return;
			}
			respond(method + " " + productId + " " + purchase[1], id, ResponseCode.RESULT_OK);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					state(PurchaseState.CANCELED, purchase);
				}
			}, UNPAID_DELAY_MS);
		} else if (BillingConsts.METHOD_RESTORE_TRANSACTIONS.equals(method)) {
			for (String[] purchase : held) {
				state(PurchaseState.PURCHASED, purchase);
			}
			respond(method, id, ResponseCode.RESULT_OK);
		} else {
			respond(method, id, ResponseCode.RESULT_DEVELOPER_ERROR);
		}
	}

	private void respond(String request, long id, ResponseCode code) {
		Bundle data = new Bundle();
		data.putLong(BillingConsts.BILLING_REQUEST_ID, id);
		data.putInt(BillingConsts.BILLING_RESPONSE_CODE, code.ordinal());
		send(BillingConsts.MSG_RESPONSE_CODE, data, request + " -> " + code);
	}

	private synchronized void state(PurchaseState state, String[] purchase) {
		Bundle data = new Bundle();
		data.putInt(BillingConsts.BILLING_PURCHASE_STATE, state.ordinal());
		data.putString(BillingConsts.BILLING_REQUEST_ITEM_ID, purchase[0]);
		data.putString(BillingConsts.BILLING_REQUEST_DEVELOPER_PAYLOAD, purchase[1]);
		data.putString(BillingConsts.BILLING_ORDER_ID, purchase[2]);
		data.putLong(BillingConsts.BILLING_PURCHASE_TIME, System.currentTimeMillis());
		send(BillingConsts.MSG_PURCHASE_STATE_CHANGED, data, "PURCHASE_STATE_CHANGED " + purchase[0] + " "
				+ purchase[1] + " -> " + state);
	}

	private void send(int what, Bundle data, String line) {
		log.add(line);
		if (client == null) {
			return;
		}
		Message msg = Message.obtain(null, what);
		msg.setData(data);
		try {
			client.send(msg);
		} catch (RemoteException e) {
			client = null;
		}
	}
}
