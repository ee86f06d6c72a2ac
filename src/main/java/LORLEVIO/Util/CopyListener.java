package LORLEVIO.Util;

/** Told how far a copy has come and when it is done. */
public interface CopyListener {
	void progress(int current, int total);

	void Complete();
}
