// Stand-in for the Google Play store behind the in-app billing helper (a service that is not
// rebuilt). Its catalogue is the data file catalogue.txt beside it (sku, price in the currency's
// smallest unit, currency). The account owns nothing and no purchase is paid: the app runs unpaid.
package com.google.billing;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;

final class Store {
	static final LinkedHashMap<String, SkuDetails> catalogue = new LinkedHashMap<String, SkuDetails>();
	/** What the account owns, by sku. */
	static final LinkedHashMap<String, Purchase> owned = new LinkedHashMap<String, Purchase>();

	static {
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(Store.class.getResourceAsStream("catalogue.txt"), "UTF-8"));
			for (String line; (line = r.readLine()) != null; ) {
				String[] f = line.trim().split("\\s+");
				if (f.length == 3 && !line.startsWith("#")) catalogue.put(f[0], new SkuDetails(f[0], Long.parseLong(f[1]), f[2]));
			}
			r.close();
		} catch (IOException e) {
			throw new IllegalStateException("the store's catalogue can't be read", e);
		}
	}

	private Store() {}
}
