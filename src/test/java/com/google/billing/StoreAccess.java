package com.google.billing;

/** Test-only access to the store stand-in: what it sells and what the account owns. */
public final class StoreAccess {
	private StoreAccess() {}

	/** The store stops listing the product. */
	public static void withdraw(String sku) {
		Store.catalogue.remove(sku);
	}

	/** The account has paid for the product. */
	public static void own(String sku) {
		Store.owned.put(sku, new Purchase(sku, "taltemex.cont.lava_tv", "token-" + sku, "order-" + sku, System.currentTimeMillis()));
	}
}
