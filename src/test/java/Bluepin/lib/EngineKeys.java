package Bluepin.lib;

/** Test-only: gives the engine stand-in keys of the tests' own, as the native library derives for a released build. */
public final class EngineKeys {
	private EngineKeys() {}

	public static void give(String key, String movieKey, String iv) {
		NativeMethod.key = key;
		NativeMethod.movieKey = movieKey;
		NativeMethod.iv = iv;
	}
}
