package Welretec;

/** Told how the price query ended: 11111 when the prices came, -1111 when it failed. */
public interface interfacePriceData {
	void purchaseCall(int appId);
}
