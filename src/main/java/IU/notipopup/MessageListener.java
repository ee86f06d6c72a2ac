package IU.notipopup;

/** Receives a notice popup's link message and its image path. */
public interface MessageListener {
	void sendMessage(String message);

	void sendImgPath(String path);
}
