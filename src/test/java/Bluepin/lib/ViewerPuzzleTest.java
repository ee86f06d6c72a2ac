package Bluepin.lib;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import taltemex.cont.lava_tv.BMA_II;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerPuzzleTest {
	/** A bundle image saved encrypted with the viewer's key, as bundles are shipped. */
	private static void image(File bundle, String name, int width, int height, int left, int right) throws Exception {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++) b.setPixel(x, y, x < width / 2 ? left : right);
		File plain = new File(bundle, name + ".plain");
		FileOutputStream out = new FileOutputStream(plain);
		b.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		AES.encryptFile(plain, ".plain", "", true);
	}

	/** The colour of a 20x20 piece's pixel at (x, y), read back in the layout it was handed in. */
	private static int pixel(byte[] piece, int x, int y) {
		Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		b.copyPixelsFromBuffer(java.nio.ByteBuffer.wrap(piece));
		return b.getPixel(x, y);
	}

	/** The shapes of a plist are cut from the background under the overlay, each piece handed to the engine with its pixels. */
	@Test
	public void makePieceCutsEachShapeFromBothImages() throws Throwable {
		EngineKeys.give("0123456789abcdef", null, "fedcba9876543210");
		final File bundle = ViewerTest.bundle("bundle7");
		BMA_II viewer = ViewerTest.openViewer(bundle).get();
		// the background, half the overlay's size, is red; the overlay covers its left half in blue
		image(bundle, "bg.png", 20, 10, Color.RED, Color.RED);
		image(bundle, "over.png", 40, 20, Color.BLUE, Color.TRANSPARENT);
		FileWriter w = new FileWriter(new File(bundle, "pieces.plist"));
		w.write("(\n{Bounds = \"0,0,20,20\"; Elements = ({C = \"0,0\"; T = 0;}, {C = \"20,0\"; T = 1;}, {C = \"20,20\"; T = 1;}, {C = \"0,20\"; T = 1;}, {T = 3;});},\n"
				+ "{Bounds = \"20,0,20,20\"; Elements = ({C = \"20,0\"; T = 0;}, {C = \"40,0\"; T = 1;}, {C = \"40,10\"; T = 1;}, {C = \"20,10\"; T = 1;}, {T = 3;});},\n"
				// a square whose right side is a curve down to its corner
				+ "{Bounds = \"0,0,20,20\"; Elements = ({C = \"0,0\"; T = 0;}, {C = \"20,0\"; T = 1;}, {C = \"20,20\"; C1 = \"20,5\"; C2 = \"20,15\"; T = 2;}, {C = \"0,20\"; T = 1;}, {T = 3;});}\n)\n");
		w.close();

		NativeMethod.pieces.clear();
		ViewerTest.onGL(viewer, new Runnable() {
			public void run() { NDKActivity.makePiece(bundle + "/pieces.plist", bundle + "/bg.png", bundle + "/over.png"); }
		});
		assertEquals(3, NativeMethod.pieces.size());
		assertEquals(Color.BLUE, pixel(NativeMethod.pieces.get(0), 10, 10));
		assertEquals(Color.RED, pixel(NativeMethod.pieces.get(1), 10, 5));
		assertEquals("outside the second shape", Color.TRANSPARENT, pixel(NativeMethod.pieces.get(1), 10, 15));
		assertEquals("the curve ends at its corner", Color.BLUE, pixel(NativeMethod.pieces.get(2), 18, 18));
	}
}
