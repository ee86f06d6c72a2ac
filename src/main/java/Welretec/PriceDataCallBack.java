package Welretec;

/** Receives the store prices; null when they could not be had. */
public interface PriceDataCallBack {
	void priceData(inapp_sale_info info);
}
