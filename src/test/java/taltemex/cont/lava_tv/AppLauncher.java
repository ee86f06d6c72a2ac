/*
 * Runs the whole app under Robolectric to look at it rather than to assert anything. The app's
 * server URLs are pointed at a LocalServer on port 8780, the app is launched through AppHost and
 * given app time to run. Then the view tree, the dialogs still showing, the latest toast and the
 * running cocos2d scene are printed to standard output, and PNGs are written. The two print
 * overloads walk the Android view hierarchy and the cocos2d node tree in the same way, skipping
 * anything not visible together with its children.
 */
package taltemex.cont.lava_tv;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import localserver.LocalServer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its users do (the launcher intent), with the local server stand-in serving
 * target/server on port 8780, lets it run, then prints what is on the screen and saves the windows as
 * PNG files under target/screens. Run by the README's start command; -Dapp.seconds sets the app time
 * to run (default 5).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h768dp-land-mdpi")
public class AppLauncher {
	@Test
	public void start() throws Exception {
		File served = new File("target/server");
		served.mkdirs();
		LocalServer server = LocalServer.start(served, 8780);
		// These static URLs are set before AppHost.launch, so requests the app makes during the
		// run go to the local server.
		IU.newPopup.RequestPopupInfo.HOST_URL = "http://127.0.0.1:8780/kidsnews/version";
		IU.notipopup.NotiPopupdata.DEFAULT_KOR_URL = "http://127.0.0.1:8780/popup/kor/";
		IU.notipopup.NotiPopupdata.DEFAULT_ENG_URL = "http://127.0.0.1:8780/popup/eng/";
		LORLEVIO.Layer.CustomWebView.HOST_URL = "http://127.0.0.1:8780";
		ContainerActivity app = AppHost.launch().get();
		// Integer.getInteger reads the system property app.seconds; with the default 5 this runs
		// 5000 ms of app time, after 200 ms of real time (the cap in AppHost.run).
		AppHost.run(1000L * Integer.getInteger("app.seconds", 5));
		server.stop();

		System.out.println("== window of " + app.getClass().getSimpleName() + (app.isFinishing() ? " (finishing)" : ""));
		View root = app.getWindow().getDecorView();
		print(root, "  ");
		save(root, "window");
		int n = 0;
		// getShownDialogs can include dialogs already dismissed, so those are skipped, and n
		// numbers only the ones still showing: dialog1, dialog2 and so on.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (!d.isShowing()) continue;
			System.out.println("== dialog");
			print(d.getWindow().getDecorView(), "  ");
			save(d.getWindow().getDecorView(), "dialog" + (++n));
		}
		if (ShadowToast.getLatestToast() != null) System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		CCScene scene = CCDirector.sharedDirector().getRunningScene();
		System.out.println("== cocos scene" + (scene == null ? ": none" : ""));
		if (scene != null) print(scene, "  ");
	}

	private static void print(View v, String indent) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) return;
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + text);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
	}

	private static void print(CCNode n, String indent) {
		if (!n.getVisible()) return;
		// A sprite menu item is named by the image shownImage returns, not by the item node
		// itself.
		CCNode img = n instanceof CCMenuItemSprite ? ((CCMenuItemSprite) n).shownImage() : n;
		// Only sprites with a texture get a texture name; other nodes print just their class and
		// position.
		String name = img instanceof CCSprite && ((CCSprite) img).getTexture() != null ? " " + ((CCSprite) img).getTexture().getName() : "";
		System.out.println(indent + n.getClass().getSimpleName() + " at " + n.getPosition() + name);
		for (CCNode c : n.getChildren()) print(c, indent + "  ");
	}

	private static void save(View v, String name) throws Exception {
		// A view that was never laid out has zero size, and Bitmap.createBitmap rejects a zero
		// width or height, so such a view is not saved.
		if (v.getWidth() <= 0 || v.getHeight() <= 0) return;
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		// The NATIVE graphics mode set on the class makes this draw produce real pixels.
		v.draw(new Canvas(b));
		new File("target/screens").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png");
		// PNG is lossless, so the quality value of 100 has no effect.
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   saved target/screens/" + name + ".png");
	}
}
