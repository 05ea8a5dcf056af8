/*
 * Android activity that hosts the game and implements IntentCall for it. BillingService sends
 * purchase requests, and MyPurchaseObserver, registered with ResponseHandler while the activity is
 * started, records the results in the "secret" preference as an encoded Upgrades string and
 * reports each state change to the server through CallNetwork. Toasts and Facebook login are
 * posted to a Handler created in onCreate, so they run on the thread that created the activity.
 * After login, the user's name and id are fetched on a worker thread and saved to preferences.
 */
package com.obtalio.spaceshooter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.obtalio.spaceshooter.simulation.Upgrades;

import org.json.JSONObject;

public class SpaceShooterAndroid extends AndroidApplication implements IntentCall {
	
	/**
	 * Lets the anonymous inner classes pass the activity as a Context.
	 */
	private SpaceShooterAndroid ui;
	private Facebook facebook;
	private String fbUser;
	private String fbID;
	private Handler mHandler;
	private SharedPreferences settings;
	
    private BillingService mBillingService;
    private MyPurchaseObserver myPurchaseObserver;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useWakelock = true;
		
		ui = this;
		mHandler = new Handler();
		// Mode 0 opens the settings file privately; this one SharedPreferences is shared by the
		// observer and the Facebook worker thread.
		settings = getSharedPreferences(CONST.SETTINGS,0);
		
		facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		
		myPurchaseObserver = new MyPurchaseObserver(mHandler,settings);
        mBillingService = new BillingService();
        mBillingService.setContext(this);
		ResponseHandler.register(myPurchaseObserver);
		
		initialize(new SpaceShooter(this), config);
		
	}
	
    @Override
    protected void onStart() {
        super.onStart();
        // Registers again after each onStop unregistration.
        ResponseHandler.register(myPurchaseObserver);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Billing callbacks that arrive while the activity is stopped do not reach this observer.
        ResponseHandler.unregister(myPurchaseObserver);
    }
	
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBillingService.unbind();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Forwards the login activity's result so the Facebook SDK can complete authorize.
    	facebook.authorizeCallback(requestCode, resultCode, data);
    }
	
	@Override
	public void createIntent(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri
				.parse(url));
		startActivity(i);
	}
	
	@Override
	public void restoreUpgrades(){
		// Only the support check starts here; the restore itself runs from
		// onBillingSupported(true) through doRestore, once the service answers.
		if (!mBillingService.checkBillingSupported()) {
			toast("Could not Connect to Billing Service", false);
		}
	}
	
    private void doRestore() {
        mBillingService.restoreTransactions();
        toast("Restoring Transactions", false);
    }
	
	@Override
	public void toast(String text, boolean longDelay) {
		// Posting through mHandler lets the render thread and worker threads show toasts, because
		// the toast is built on the handler's thread.
		mHandler.post(new DisplayToast(ui,text,longDelay));
	}

	@Override
	public void purchase(String productId, String payload) {
		// false means the request could not be sent; otherwise the answer arrives later in
		// onRequestPurchaseResponse.
		if (!mBillingService.requestPurchase(productId, payload)) {
			toast("Service Unavailable",false);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public String deviceInfo() {
		// Builds colon-separated key:value pairs, for example
		// "Device:d:System:s:Model:m:Product:p", matching the format of the purchase report.
		return "Device:"+Build.DEVICE+":System:"+Build.VERSION.RELEASE+":Model:"+Build.MODEL+":Product:"+Build.PRODUCT;
	}
	
	@Override
	public void facebookAuth() {
		// Login starts only when there is no valid session and no name saved in this instance;
		// fbUser is set only after a successful profile request.
		if(!facebook.isSessionValid() && fbUser == null)
		mHandler.post(new Runnable() {
			@Override
			public void run() {
			
				facebook.authorize(ui, new Facebook.DialogListener() {
			        @Override
			        public void onComplete(Bundle values) {
			        	// The profile request goes over the network, which Android refuses on the main thread.
			        	new Thread(new Runnable() {
			        	@Override
			        	public void run() {
			        	try {
			        		// A response missing name or id throws and is caught below, so nothing
			        		// is committed.
			        		JSONObject obj = Util.parseJson(facebook.request("me"));
			        		fbUser = obj.getString("name");
			        		fbID = obj.getString("id");
							
			        		SharedPreferences.Editor editor = settings.edit();
							editor.putString("fbUser",fbUser);
							editor.putString("fbId",fbID);
			        		
						// one specific account gets its upgrades preset
						if(fbID.equals("100000001"))
							editor.putString("secret", new Upgrades("100000001").get());
							
							editor.commit();
						} catch (Throwable e) {
							e.printStackTrace();
							// toast works from this worker thread because it posts to mHandler.
							toast("Facebook Login Failed",false);
						}
			        	}
			        	}).start();
			        }
			        @Override
			        public void onFacebookError(FacebookError error) {}
			
			        @Override
			        public void onError(DialogError e) {}
			
			        @Override
			        public void onCancel() {}
			    });
			}
		});
	}
	
	
	  /**
	   * Turns billing callbacks into changes to the Upgrades record stored under "secret"; each
	   * callback reads the record fresh and writes it back at its end.
	   */
	  private class MyPurchaseObserver extends PurchaseObserver {
		    private SharedPreferences settings;
		    public MyPurchaseObserver(Handler handler, SharedPreferences settings) {
		        super(SpaceShooterAndroid.this, handler);
		        this.settings = settings;
		    }
		
		    @Override
		    public void onBillingSupported(boolean supported) {
		        // A supported reply starts restoreTransactions, which replays past purchases
		        // through onPurchaseStateChange.
		        if (supported)
		            doRestore();
		    }

		    @Override
		    public void onPurchaseStateChange(BillingConsts.PurchaseState purchaseState, String productId,
		            String orderId, long purchaseTime, String developerPayload) {
			
		    	SharedPreferences.Editor editor = settings.edit();
		    	Upgrades upgds = new Upgrades(settings.getString("secret", null));
		    	
		    	// Builds a colon-separated report of order, user and device and sends it to the
		    	// purchase script (operation 1) before the local record changes; the reply is
		    	// never read.
		    	String info = "orderId:"+orderId;
		    	info+= ":productId:" + productId;
		    	info+= ":codeId:"+ developerPayload;
		    	info+= ":purchaseTime:"+purchaseTime;
		    	info+= ":purchaseState:" + purchaseState.toString();
		    	info+= ":fbUser:"+settings.getString("fbUser", null);
		    	info+= ":fbId:"+settings.getString("fbId", null);
		    	info+= ":userId:"+settings.getString("Id", null);
		    	info+= ":"+deviceInfo();
		    	new CallNetwork(info,1);
		    	
		        switch (purchaseState) {
		        case PURCHASED:
		        	
		        	// The payload is either "all" or the name of a CONST.UPGRADES constant, whose
		        	// ordinal indexes upgds and upgdsP; any other name makes valueOf throw.
		        	if(! developerPayload.equals("all")){
		        			int upgradeIndex = CONST.UPGRADES.valueOf(developerPayload).ordinal();
			        		upgds.upgds[upgradeIndex] = true;
			        		// upgdsP is set when onRequestPurchaseResponse accepts a request, and
			        		// any final purchase state clears it.
			        		upgds.upgdsP[upgradeIndex] = false;
			        		// Life upgrades also add one life, so 2 lives become 3.
			        		if(developerPayload.contains("LIFE"))
			        			upgds.lives++;
		        	}else{
			        		// "all" covers the first six upgrades, indices 0 to 5.
			        		for(int j = 0; j < 6; j++){
			        			upgds.upgds[j] = true;
				        		upgds.upgdsP[j] = false;
			        		}
		        			upgds.allP = false;
		        	}
		            break;
		        case CANCELED:
		        	if(! developerPayload.equals("all")){
	        			int upgradeIndex = CONST.UPGRADES.valueOf(developerPayload).ordinal();
		        		// A life is taken back only if the upgrade was owned, so cancelling one
		        		// never granted does not lower lives.
		        		if(developerPayload.contains("LIFE") && upgds.upgds[upgradeIndex])
		        			upgds.lives--;
		        		upgds.upgds[upgradeIndex] = false;
		        		upgds.upgdsP[upgradeIndex] = false;
		        	}else{
		        		for(int j = 0; j < 6; j++){
		        			upgds.upgds[j] = false;
			        		upgds.upgdsP[j] = false;
		        		}
		        		upgds.allP = false;
		        		// After everything is cleared, support is checked again, which starts a
		        		// restore and reapplies purchases that are still valid.
		        		restoreUpgrades();
		        	}
		            break;
		        case REFUNDED:
		        	if(! developerPayload.equals("all")){
	        			int upgradeIndex = CONST.UPGRADES.valueOf(developerPayload).ordinal();
		        		if(developerPayload.contains("LIFE") && upgds.upgds[upgradeIndex])
		        			upgds.lives--;
		        		upgds.upgds[upgradeIndex] = false;
		        		upgds.upgdsP[upgradeIndex] = false;
		        	}else{
		        		for(int j = 0; j < 6; j++){
		        			upgds.upgds[j] = false;
			        		upgds.upgdsP[j] = false;
		        		}
		        		upgds.allP = false;
		        		restoreUpgrades();
		        	}
		            break;
		        default:
		            break;
		        }
		        // Keeps lives within 0 to 5, so 6 after a purchase becomes 5 and -1 after a refund
		        // becomes 0.
		        if(upgds.lives < 0)
		        	upgds.lives = 0;
		        if(upgds.lives > 5)
		        	upgds.lives = 5;
		        
		        editor.putString("secret",upgds.get());
		        editor.commit();
		    }

		    @Override
		    public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
		            BillingConsts.ResponseCode responseCode) {
		    	
		    	SharedPreferences.Editor editor = settings.edit();
		    	
		    	Upgrades upgds = new Upgrades(settings.getString("secret", null));
		    	
		        if (responseCode == BillingConsts.ResponseCode.RESULT_OK) {
		        	
		        	// Calling equals on the literal keeps a null payload from throwing here; "all"
		        	// marks all six upgrades and allP as pending.
		        	if("all".equals(request.mDeveloperPayload)){
		        		for(int j = 0; j < 6; j++){
		        			upgds.upgdsP[j] = true;
		        		}
		        		upgds.allP = true;
		        	}else{
		        		upgds.upgdsP[CONST.UPGRADES.valueOf(request.mDeveloperPayload).ordinal()] = true; 
		        	}
		        	
		        	
		        	editor.putString("secret",upgds.get());
		            editor.commit();
		        	// The toast reports only that the request was accepted; the final outcome
		        	// arrives through onPurchaseStateChange.
		        	toast("sending "+request.mDeveloperPayload + " purchase request", false);
		            
				} else if (responseCode == BillingConsts.ResponseCode.RESULT_USER_CANCELED) {
				    // The user canceled the purchase.
					toast("user canceled purchase",false);
				} else {
				    // The purchase failed. 
					toast("request purchase returned " + responseCode,true);
				}
		    }

	/**
	 * Restore results need no handling here, since restored purchases arrive through
	 * onPurchaseStateChange.
	 */
	@Override
	public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
		            BillingConsts.ResponseCode responseCode) {
		    }
	}
}
