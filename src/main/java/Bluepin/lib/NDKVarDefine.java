package Bluepin.lib;

/**
 * The viewer's display status: 1000 started, 1001 showing pages, 1003 splash, 1008 created,
 * 1009 finishing.
 */
public class NDKVarDefine {
	public static int CUR_DISPLAY_STATUS = 1000;
}
