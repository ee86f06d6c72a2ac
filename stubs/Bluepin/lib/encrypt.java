// Stand-in for the native library's encryption entry points (libbluepin is absent and not rebuilt).
// Its key comes from the signing certificate, a licence check: the stand-in holds none, so a movie
// can't be encrypted, as on a re-signed build.
package Bluepin.lib;

public class encrypt {
	public static String getAESKey() { return NativeMethod.key; }

	public static void movie(String folder, String source, String target, int mode) {
		if (NativeMethod.key == null) throw new IllegalStateException("no key to encrypt " + folder + source);
		throw new UnsupportedOperationException("the engine stand-in does not encrypt movies");
	}
}
