// Stand-in for the in-app billing helper's Purchase (Google Play billing is a service that is not
// rebuilt): one product that the account owns.
package com.google.billing;

public class Purchase {
	private final String sku, packageName, token, orderId;
	private final long purchaseTime;

	Purchase(String sku, String packageName, String token, String orderId, long purchaseTime) {
		this.sku = sku;
		this.packageName = packageName;
		this.token = token;
		this.orderId = orderId;
		this.purchaseTime = purchaseTime;
	}

	public String getSku() { return sku; }
	public String getPackageName() { return packageName; }
	public String getToken() { return token; }
	public String getOrderId() { return orderId; }
	public long getPurchaseTime() { return purchaseTime; }
}
