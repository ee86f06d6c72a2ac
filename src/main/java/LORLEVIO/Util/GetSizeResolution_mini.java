package LORLEVIO.Util;

import Bluepin.lib.GetSizeResolution;

/**
 * The container's name for the shared screen-size rates, which Bluepin.lib.GetSizeResolution holds.
 */
public class GetSizeResolution_mini {
	public static GetSizeResolution getInstance() {
		return GetSizeResolution.getinstance();
	}
}
