package Welretec;

/** Told what the receipt server answered: the code and the confirmed product id or result array. */
public interface interfaceReceipt {
	void interfaceReceipt_Complete(int code, String receipt);
}
