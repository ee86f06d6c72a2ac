package LORLEVIO.Util;

/** Told of a download's progress, its end and its errors. */
public interface DownloadListener {
	void ERROR(ProcessingDATA data);

	void Downloading(ProcessingDATA data);

	void Complete(ProcessingDATA data);
}
