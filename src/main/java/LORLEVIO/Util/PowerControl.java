package LORLEVIO.Util;

public class PowerControl {


	private static _PowerControl handle;

	/** 절전 기능을 비활성화 합니다. */
	static public void disableSleep(boolean alwaysON) {

		if (handle == null) {
			handle = new _PowerControl();
		}


		handle.disableSleep(alwaysON);


	}

	/** 절전 기능을 활성화 합니다. */
	static public void enableSleep() {
		// Nothing to restore until disableSleep has created the handle.
		if (handle == null) {
			return;
		}

		handle.enableSleep();
	}
}
