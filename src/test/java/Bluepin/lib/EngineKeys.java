package Bluepin.lib;

/** Test-only: gives the engine stand-in keys of the tests' own, as the native library derives for a released build. */
public final class EngineKeys {
	private EngineKeys() {}

	/** Also registers the "BC" provider that the viewer's ciphers ask for, which the host lacks. */
	public static void give(String key, String movieKey, String iv) {
		if (java.security.Security.getProvider("BC") == null) java.security.Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
		NativeMethod.key = key;
		NativeMethod.movieKey = movieKey;
		NativeMethod.iv = iv;
	}
}
