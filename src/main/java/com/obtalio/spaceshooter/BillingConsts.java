package com.obtalio.spaceshooter;

/**
 * Names and codes shared with the market's billing service: the bind action, the request
 * methods and keys, the answers, and the states a purchase can be in.
 */
public class BillingConsts {

	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
	public static final String MARKET_PACKAGE = "com.android.vending";

	// Request methods and keys of a request bundle
	public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
	public static final String METHOD_CHECK_BILLING_SUPPORTED = "CHECK_BILLING_SUPPORTED";
	public static final String METHOD_REQUEST_PURCHASE = "REQUEST_PURCHASE";
	public static final String METHOD_RESTORE_TRANSACTIONS = "RESTORE_TRANSACTIONS";
	public static final String BILLING_REQUEST_ID = "REQUEST_ID";
	public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
	public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";

	// Answers of the market: what tells them apart, and their keys
	public static final int MSG_RESPONSE_CODE = 1;
	public static final int MSG_PURCHASE_STATE_CHANGED = 2;
	public static final String BILLING_RESPONSE_CODE = "RESPONSE_CODE";
	public static final String BILLING_PURCHASE_STATE = "PURCHASE_STATE";
	public static final String BILLING_ORDER_ID = "ORDER_ID";
	public static final String BILLING_PURCHASE_TIME = "PURCHASE_TIME";

	// The codes travel as ordinals, so the order is the market's
	public enum ResponseCode {
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_SERVICE_UNAVAILABLE,
		RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE,
		RESULT_DEVELOPER_ERROR,
		RESULT_ERROR;

		public static ResponseCode valueOf(int index) {
			ResponseCode[] values = ResponseCode.values();
			if (index < 0 || index >= values.length) {
				return RESULT_ERROR;
			}
			return values[index];
		}
	}

	public enum PurchaseState {
		PURCHASED,
		CANCELED,
		REFUNDED;

		public static PurchaseState valueOf(int index) {
			PurchaseState[] values = PurchaseState.values();
			if (index < 0 || index >= values.length) {
				return CANCELED;
			}
			return values[index];
		}
	}
}
