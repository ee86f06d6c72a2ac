package IU.Util;

/** Shows a message in a dialog. */
public interface dialogMessageInterface {
	void Message(String message);
}
