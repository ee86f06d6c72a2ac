// Stand-in for the store's server API that a receipt server asks (Google Play billing is a service
// that is not rebuilt): whether a purchase of the product with the token exists.
package com.google.billing;

public final class PlayDeveloperApi {
	private PlayDeveloperApi() {}

	public static boolean verify(String productId, String token) {
		Purchase p = Store.owned.get(productId);
		return p != null && p.getToken().equals(token);
	}
}
