/*
 * Holds static build settings: market name, library flag, dialog theme.
 */
package Bluepin.lib;

public class Config {
	public static final String MarketName = "GOOGLE";
	public static boolean ISLIBRARY = false;
	public static int dialogTheme = android.R.style.Theme_DeviceDefault_Light;
}
