// Stand-in for the in-app billing helper IabHelper (Google Play billing is a service that is not
// rebuilt), in the old form its callers use: one asynchronous operation at a time, another one
// started meanwhile throws IllegalStateException; results come back on the main Looper. It answers
// from Store: the catalogue's prices, the account's purchases (none), and a purchase flow that ends
// unpaid, as when the user cancels it.
package com.google.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean setupDone;
	private String asyncOperation;
	private int purchaseRequestCode = -1;
	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		main.post(new Runnable() {
			public void run() {
				setupDone = true;
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	private void flagStart(String operation) {
		if (!setupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		if (asyncOperation != null)
			throw new IllegalStateException("Can't start async operation (" + operation + ") because another async operation("
					+ asyncOperation + ") is in progress.");
		asyncOperation = operation;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(false, null, listener);
	}

	public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		flagStart("refresh inventory");
		main.post(new Runnable() {
			public void run() {
				Inventory inv = new Inventory();
				inv.purchases.putAll(Store.owned);
				if (querySkuDetails) {
					for (String sku : Store.owned.keySet()) put(inv, sku);
					if (moreSkus != null) for (String sku : moreSkus) put(inv, sku);
				}
				asyncOperation = null;
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
			}
		});
	}

	private static void put(Inventory inv, String sku) {
		SkuDetails d = Store.catalogue.get(sku);
		if (d != null) inv.skus.put(sku, d);
	}

	public void launchPurchaseFlow(Activity act, final String sku, int requestCode, final OnIabPurchaseFinishedListener listener) {
		flagStart("launchPurchaseFlow");
		purchaseRequestCode = requestCode;
		purchaseListener = listener;
		main.post(new Runnable() {
			public void run() {
				if (purchaseListener != listener) return;
				asyncOperation = null;
				purchaseListener = null;
				if (Store.owned.containsKey(sku))
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned."), null);
				else
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
			}
		});
	}

	/** Ends a pending purchase flow; true when the request code was the flow's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != purchaseRequestCode) return false;
		purchaseRequestCode = -1;
		purchaseListener = null;
		asyncOperation = null;
		return true;
	}
}
