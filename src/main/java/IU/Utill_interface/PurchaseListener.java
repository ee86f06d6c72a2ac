package IU.Utill_interface;

/** Told when a purchase was made (its market id) and when the store is ready. */
public interface PurchaseListener {
	void UpdataPurchase(String marketId);

	void StartCall();
}
