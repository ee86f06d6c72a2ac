package Bluepin.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.selvitec.lib.Cocos2dxGLSurfaceView;
import taltemex.cont.lava_tv.AppHost;
import taltemex.cont.lava_tv.BMA_II;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
	/** The viewer opens a bundle in its frame, hands the engine the bundle, and closes on back once the engine has ended. */
	@Test
	public void viewerOpensTheBundleAndClosesOnBack() throws Exception {
		File bundle = bundle("bundle2");
		ActivityController<BMA_II> c = openViewer(bundle);

		ViewGroup content = c.get().findViewById(android.R.id.content);
		assertSame(NDKActivity.MainFrame, content.getChildAt(0));
		assertTrue(NDKActivity.MainFrame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertTrue(NativeMethod.calls.toString(), NativeMethod.calls.contains("setAppinfo USEAES " + bundle.getPath()));
		assertEquals("without an SD card the bundle is on the device", 0, NDKActivity.getSdcardLocation());

		c.get().onBackPressed();
		AppHost.run(2000);
		assertTrue(NativeMethod.calls.contains("finishViewer"));
		assertTrue(c.get().isFinishing());
	}

	/** The folder of a downloaded bundle in the content folder. */
	static File bundle(String name) {
		// on a device the app's external folder lies under the external storage; the host keeps them apart
		File files = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(files.getParentFile().getParentFile().getParentFile().toPath());
		IU.Util.Setting.setContentsPath(RuntimeEnvironment.getApplication());
		return new File(IU.Util.Setting.dirPath, name + "/" + name + ".bundle");
	}

	/** Runs the callback on the viewer's GL thread, as the engine calls it, then lets the app run a second. */
	static void onGL(BMA_II viewer, final Runnable callback) throws Throwable {
		final Throwable[] failed = new Throwable[1];
		final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		viewer.runOnGLThread(new Runnable() {
			public void run() {
				try { callback.run(); } catch (Throwable t) { failed[0] = t; } finally { done.countDown(); }
			}
		});
		done.await(10, java.util.concurrent.TimeUnit.SECONDS);
		if (failed[0] != null) throw failed[0];
		AppHost.run(1000);
	}

	/** Opens the bundle folder in the viewer, as the container does, and lets it run two seconds. */
	static ActivityController<BMA_II> openViewer(File bundle) {
		AppHost.soundDevice();
		AppHost.signedPackage();
		bundle.mkdirs();
		Intent open = new Intent(RuntimeEnvironment.getApplication(), BMA_II.class).putExtra("bundlename", bundle.getPath());
		ActivityController<BMA_II> c = Robolectric.buildActivity(BMA_II.class, open).setup();
		AppHost.run(2000);
		return c;
	}
}
