package IU.Util;

/** Loads the page of the given index. */
public interface Actionlistener {
	void Actionload(int index);
}
