package IU.Utill_interface;

/** A page whose bundle buttons are redrawn when bundle states or the shown tab change. */
public interface ContansbuttonUpdata {
	void UpdataBundlerButton();

	void UpdataCountansButton(int pageIndex);
}
