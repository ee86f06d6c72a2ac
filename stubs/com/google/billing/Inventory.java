// Stand-in for the in-app billing helper's Inventory (Google Play billing is a service that is not
// rebuilt): the products asked about and the account's purchases.
package com.google.billing;

import java.util.HashMap;

public class Inventory {
	final HashMap<String, SkuDetails> skus = new HashMap<String, SkuDetails>();
	final HashMap<String, Purchase> purchases = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) { return purchases.containsKey(sku); }
	public Purchase getPurchase(String sku) { return purchases.get(sku); }
	public SkuDetails getSkuDetails(String sku) { return skus.get(sku); }
}
