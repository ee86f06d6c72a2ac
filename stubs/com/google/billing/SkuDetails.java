// Stand-in for the in-app billing helper's SkuDetails (Google Play billing is a service that is not
// rebuilt): a product of the store's catalogue with its display price.
package com.google.billing;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
	private final String sku;
	private final String price;
	private final String currency;

	SkuDetails(String sku, long amount, String currency) {
		this.sku = sku;
		this.currency = currency;
		NumberFormat f = NumberFormat.getCurrencyInstance(Locale.US);
		f.setCurrency(Currency.getInstance(currency));
		f.setMaximumFractionDigits(Currency.getInstance(currency).getDefaultFractionDigits());
		this.price = f.format(amount / Math.pow(10, Currency.getInstance(currency).getDefaultFractionDigits()));
	}

	public String getSku() { return sku; }
	public String getPrice() { return price; }

	/** The product as the store describes it. */
	public String getJson() {
		try {
			return new JSONObject().put("productId", sku).put("type", "inapp").put("price", price)
					.put("price_currency_code", currency).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
