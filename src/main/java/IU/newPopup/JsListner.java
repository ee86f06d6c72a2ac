package IU.newPopup;

/** Receives the messages that a web page sends through its JavaScript bridge. */
public interface JsListner {
	void PassOverMessage(String message);
}
