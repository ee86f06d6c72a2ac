package Bluepin.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * The viewer's picture files: crops, merges, saves and the encrypted photos of the camera page.
 */
public class BmaBitmap {

	/** The part {x, y, width, height} of the image file, or null when it can't be read. */
	public static Bitmap CutBitmapfromPath(String path, ArrayList<Integer> rect) {
		Bitmap src = BitmapFactory.decodeFile(path);
		if (src == null) return null;
		int x = Math.max(0, rect.get(0)), y = Math.max(0, rect.get(1));
		int w = Math.min(rect.get(2), src.getWidth() - x), h = Math.min(rect.get(3), src.getHeight() - y);
		if (w <= 0 || h <= 0) return null;
		return Bitmap.createBitmap(src, x, y, w, h);
	}

	/** Writes the bitmap as a PNG file, making its folder. */
	public static boolean SaveBitmapBit_OnFile(String path, Bitmap bitmap) {
		File file = new File(path);
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			return false;
		}
	}

	/** Decodes an image file that AES.encryptFile wrote; null when it can't be read. */
	public static Bitmap CreateBitmap_UseEncodeFile(String path) {
		try {
			RandomAccessFile f = new RandomAccessFile(path, "r");
			byte[] data = new byte[(int) f.length()];
			f.readFully(data);
			f.close();
			byte[] plain = AES.decrypt(data);
			return BitmapFactory.decodeByteArray(plain, 0, plain.length);
		} catch (Exception e) {
			return null;
		}
	}

	/** A copy of base with over drawn on it at (x, y). */
	public static Bitmap MergeBitmap(Bitmap base, Bitmap over, int x, int y) {
		Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
		new Canvas(out).drawBitmap(over, x, y, null);
		return out;
	}

	/** Lets the gallery see a saved picture. */
	public static void refreshSd(String path) {
		MediaScannerConnection.scanFile(NDKActivity.BSC_Activity, new String[] {path}, null, null);
	}
}
