/*
 * Drives the container activity under Robolectric to check that tapping a downloaded interaction
 * bundle's icon starts the BMA_II activity once per viewing. The global Setting.IS_STARTVIEW flag
 * is the guard: it is set when the viewer intent goes out and blocks further taps. It is cleared
 * only after the started BMA_II activity has been built from that intent and finished.
 */
package IU.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import IU.Util.Setting;
import android.content.Intent;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import taltemex.cont.lava_tv.AppHost;
import taltemex.cont.lava_tv.BMA_II;
import taltemex.cont.lava_tv.ContainerActivity;

@RunWith(RobolectricTestRunner.class)
public class InteractionStartTest {
	/** A downloaded interaction bundle opens in the viewer once; taps wait until the viewer has finished. */
	@Test
	public void downloadedInteractionBundleOpensTheViewerOnce() throws Exception {
		ActivityController<ContainerActivity> c = AppHost.launchDebug();
		// The returned file's path is what the viewer intent must carry back as its bundlename
		// extra.
		File content = AppHost.downloaded(2, "bundle2/bundle2.bundle");
		BundleButtonInfo bundle2 = AppHost.openScene(0).m_bundleIcon.Bundle_icon_list.get(1);

		AppHost.tap(bundle2.bundleimg_btn);
		Intent viewer = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(BMA_II.class.getName(), viewer.getComponent().getClassName());
		assertEquals(content.getPath(), viewer.getStringExtra("bundlename"));
		assertTrue(Setting.IS_STARTVIEW);

		AppHost.tap(bundle2.bundleimg_btn);
		assertNull("a second tap starts nothing", shadowOf(c.get()).getNextStartedActivity());

		// The intent captured from the first tap is used to build the viewer, so finishing that
		// viewer is what the flag is checked against.
		BMA_II shown = org.robolectric.Robolectric.buildActivity(BMA_II.class, viewer).setup().get();
		AppHost.run(1000);
		shown.finish();
		AppHost.run(1000);
		assertFalse(Setting.IS_STARTVIEW);
		AppHost.tap(bundle2.bundleimg_btn);
		assertEquals(BMA_II.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
