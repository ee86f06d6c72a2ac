// Stand-in for the native library's entry points (libbluepin, the viewer's engine, is absent and not
// rebuilt). The engine's pages are not drawn: it keeps the bundle it was given, enters its first page
// and logs what the Java side tells it, in calls. The keys that native code derives from the signing certificate are
// a licence check: this stand-in derives and holds none, so what needs one fails as on a re-signed
// build; only a test may set one (key, movieKey, iv).
package Bluepin.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.selvitec.lib.Cocos2dxRenderer;

public class NativeMethod {
	static String key, movieKey, iv;
	/** What the Java side told the engine, oldest first. */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private static String bundlePath = "";
	private static boolean pageEntered;

	private static void call(String what) { calls.add(what); }

	public static String getAESKey(String hash) { return key; }
	public static String getMovieKey(String hash) { return movieKey; }
	public static String getaesiv() { return iv; }

	public static void setAppinfo(String kind, String bundle, String cache) {
		bundlePath = bundle;
		pageEntered = false;
		call("setAppinfo " + kind + " " + bundle);
	}

	/** The engine's GL thread resumes: the first time after it was given a bundle, it enters the bundle's first page. */
	public static void onEngineResume() {
		if (pageEntered || bundlePath.length() == 0) return;
		pageEntered = true;
		NDKActivity.setdisplayMode(1001);
		NDKActivity.startPage(getCurrentPageNumber(), getCurrentPageType());
		NDKActivity.onEnter();
	}
	public static String getCurrentPagePath() { return bundlePath; }
	public static int getCurrentPageNumber() { return 1; }
	public static int getCurrentPageType() { return 0; }
	public static boolean getpaintviewSaveMode() { return false; }

	public static void returnMessage(int tag, int result) { call("returnMessage " + tag + " " + result); }
	public static void removeAllResource() { call("removeAllResource"); }
	public static void purgeWndManager() { call("purgeWndManager"); Cocos2dxRenderer.end(); }
	public static void finishViewer() { call("finishViewer"); Cocos2dxRenderer.end(); }
	public static void audioPlayerDidFinishPlaying(int key) { call("audioPlayerDidFinishPlaying " + key); }
	public static void audioPlayerDidFinishPlayingWithTag(int key, int tag) { call("audioPlayerDidFinishPlayingWithTag " + key + " " + tag); }
	public static void videoOnPrepare() { call("videoOnPrepare"); }
	public static void onPrepare() { call("onPrepare"); }
	public static void onerrorPrepare() { call("onerrorPrepare"); }
	public static void getseekbarPosition(float duration, float position) { call("getseekbarPosition " + duration + " " + position); }
	public static void interfaceframeSelectIndex(int index) { call("interfaceframeSelectIndex " + index); }
	public static void setDpadVisible(boolean visible) { call("setDpadVisible " + visible); }
	public static void sendDpadEvent(int keyCode, int action) { call("sendDpadEvent " + keyCode + " " + action); }
	public static void sendDpadEventToContainer(int keyCode, int action) { call("sendDpadEventToContainer " + keyCode + " " + action); }
	public static void invokeindexSTRING(int viewer, String list) { call("invokeindexSTRING " + viewer + " " + list); }
	/** The pixels of each puzzle piece the engine was handed, oldest first. */
	public static final List<byte[]> pieces = Collections.synchronizedList(new ArrayList<byte[]>());
	public static void puzzlePiece(float x, float y, float w, float h, byte[] pixels) { call("puzzlePiece " + x + " " + y + " " + w + " " + h + " " + pixels.length); pieces.add(pixels); }
	public static void setphotobg() { call("setphotobg"); }
	public static void addButton(String n, String s, float x, float y, String scheme, int tag) { call("addButton " + n + " " + tag); }
	public static void hssoundmanagerRelease() { call("hssoundmanagerRelease"); }
}
