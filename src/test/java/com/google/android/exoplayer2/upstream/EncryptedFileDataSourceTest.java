/*
 * Checks that EncryptedFileDataSource reads files back in two formats. One is whole files
 * encrypted with AES in CBC mode without padding under KEY and IV. The other is "kyc" files whose
 * head is XORed with the key. Helpers build a synthetic MP4, encrypt or mark it, and drain a
 * source through DataSource's open, read and close. The last test plays the encrypted file in an
 * ExoPlayer fed by EncryptedFileDataSourceFactory: the right key reaches the ready and ended
 * states, and a wrong one ends in a playback error.
 */
package com.google.android.exoplayer2.upstream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Looper;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.security.Security;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EncryptedFileDataSourceTest {
	/**
	 * 32 ASCII characters, so getBytes gives a 32-byte AES key; the kyc test also XORs with these
	 * bytes, cycling every 32.
	 */
	private static final String KEY = "0123456789abcdef0123456789abcdef";
	/**
	 * 16 bytes, one AES block, the size CBC needs for its IV.
	 */
	private static final byte[] IV = "fedcba9876543210".getBytes();
	@Rule public TemporaryFolder dir = new TemporaryFolder();

	@Before
	public void androidProviders() {
		// Adds the BC provider only when it is absent, so tests run in one JVM don't register it
		// twice.
		if (Security.getProvider("BC") == null) Security.addProvider(new BouncyCastleProvider());
	}

	/** An MP4 of 10 s: an ftyp box, an mvhd box (timescale 1000, duration 10000) and filler; 16-byte blocks. */
	private static byte[] movie() {
		// 64 KB is a multiple of 16, so AES/CBC/NoPadding can encrypt it whole; the fixed seed
		// gives the same bytes on every run.
		byte[] b = new byte[64 * 1024];
		new Random(7).nextBytes(b);
		byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 0, 0, 0, 0, 0, 108, 'm', 'v', 'h', 'd',
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, (byte) 0xe8, 0, 0, 0x27, 0x10};
		System.arraycopy(head, 0, b, 0, head.length);
		return b;
	}

	private File aesFile(byte[] plain, String key) throws Exception {
		// With NoPadding the ciphertext is as long as the plain movie, so a position in the file
		// is the same position in the movie.
		Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(IV));
		return file(c.doFinal(plain));
	}

	/** A "kyc" movie: the marker line, then the movie's bytes. */
	private static byte[] kyc() {
		byte[] raw = movie();
		// The marker overwrites the first 4 bytes of the header; everything after them is left as
		// movie() made it.
		System.arraycopy("kyc\n".getBytes(), 0, raw, 0, 4);
		return raw;
	}

	private File file(byte[] content) throws Exception {
		File f = dir.newFile();
		FileOutputStream out = new FileOutputStream(f);
		out.write(content);
		out.close();
		return f;
	}

	private static byte[] readAll(DataSource ds, File f) throws Exception {
		return readAll(ds, f, 0);
	}

	/** What the source gives from the position to the end. */
	private static byte[] readAll(DataSource ds, File f, long position) throws Exception {
		// Length -1 (C.LENGTH_UNSET) asks for everything from the position to the end.
		ds.open(new DataSpec(Uri.fromFile(f), position, -1));
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Stops when read returns 0 or less; ExoPlayer's end of input is -1
		// (C.RESULT_END_OF_INPUT).
		for (int n; (n = ds.read(buf, 0, buf.length)) > 0; ) all.write(buf, 0, n);
		ds.close();
		return all.toByteArray();
	}

	@Test
	public void readsBackAWholeFileAesMovie() throws Exception {
		byte[] plain = movie();
		assertArrayEquals(plain, readAll(new EncryptedFileDataSource(null, KEY, IV, null), aesFile(plain, KEY)));
	}

	/** Opened part way, as a seek opens it, the source gives the movie from there to its end; a key it can't use fails the open or the read. */
	@Test
	public void readsFromAPositionAndFailsOnAKeyItCantUse() throws Exception {
		byte[] plain = movie();
		File f = aesFile(plain, KEY);
		// The source is given a task marked as finished downloading; only the positioned reads use
		// one.
		DownloadAndEncryptFileTask movieInPlace = new DownloadAndEncryptFileTask("http://127.0.0.1/m.mp4", f, RuntimeEnvironment.getApplication(), 1280, 720);
		movieInPlace.isDownloadComplete = true;
		EncryptedFileDataSource ds = new EncryptedFileDataSource(null, KEY, IV, movieInPlace);
		// Position 8 is inside the first 16-byte block and 100 is inside the seventh (bytes 96 to
		// 111), so neither starts on an AES block boundary.
		for (int position : new int[] {8, 100})
			assertArrayEquals("from " + position, Arrays.copyOfRange(plain, position, plain.length), readAll(ds, f, position));

		// "short" is 5 bytes, not a valid AES key length (16, 24 or 32), so opening or reading
		// must throw IOException.
		assertThrows(IOException.class, () -> readAll(new EncryptedFileDataSource(null, "short", IV, null), f));
		File k = file(kyc());
		// A 16-byte key on a kyc file is expected to fail with IOException as well.
		assertThrows(IOException.class, () -> readAll(new EncryptedFileDataSource(null, "0123456789abcdef", IV, null), k));
	}

	/** A "kyc" file: its first 5 KB are XORed with the key, the rest is plain. */
	@Test
	public void readsBackAKycMovie() throws Exception {
		byte[] raw = kyc();
		File f = file(raw);
		byte[] expected = raw.clone();
		// Byte i of the first 5120 bytes is XORed with key byte i % 32 (for example, byte 40 with
		// key byte 8); bytes from 5120 on stay as they are.
		for (int i = 0; i < 5 * 1024; i++) expected[i] ^= KEY.getBytes()[i % 32];
		assertArrayEquals(expected, readAll(new EncryptedFileDataSource(null, KEY, IV, null), f));
	}

	/** The player reads the movie through the data source: ready with the movie's length with the right key, an error with a wrong one. */
	@Test
	public void playerPlaysWithTheRightKeyAndFailsWithAWrongOne() throws Exception {
		File f = aesFile(movie(), KEY);
		final List<Object> events = new ArrayList<Object>();
		ExoPlayer.EventListener listener = new ExoPlayer.EventListener() {
			public void onTimelineChanged(Timeline timeline, Object manifest) {}
			public void onTracksChanged(TrackGroupArray g, TrackSelectionArray s) {}
			public void onLoadingChanged(boolean isLoading) {}
			public void onPlayerStateChanged(boolean playWhenReady, int state) { events.add(state); }
			public void onPlayerError(ExoPlaybackException error) { events.add(error); }
			public void onPositionDiscontinuity() {}
		};

		SimpleExoPlayer good = ExoPlayerFactory.newSimpleInstance(RuntimeEnvironment.getApplication(), null, null);
		good.addListener(listener);
		EncryptedFileDataSourceFactory factory = new EncryptedFileDataSourceFactory(null, KEY, IV, null);
		// ExtractorMediaSource reads the file through the factory's sources, so
		// DefaultExtractorsFactory parses the decrypted bytes.
		good.prepare(new ExtractorMediaSource(Uri.fromFile(f), factory, new DefaultExtractorsFactory(), null, null), true, true);
		good.setPlayWhenReady(true);
		waitFor(events, ExoPlayer.STATE_READY);
		// 10000 ms follows from movie()'s mvhd box: a duration of 10000 at a timescale of 1000.
		assertEquals(10000, good.getDuration());
		assertTrue(factory.MainData.seekMap.isSeekable());
		// 11 s of Looper time runs past the 10 s movie, so playback must have reached STATE_ENDED.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(ExoPlayer.STATE_ENDED, good.getPlaybackState());

		events.clear();
		SimpleExoPlayer bad = ExoPlayerFactory.newSimpleInstance(RuntimeEnvironment.getApplication(), null, null);
		bad.addListener(listener);
		bad.prepare(new ExtractorMediaSource(Uri.fromFile(f),
				new EncryptedFileDataSourceFactory(null, "ffffffffffffffffffffffffffffffff", IV, null), new DefaultExtractorsFactory(), null, null), true, true);
		// null waits for an error rather than a state.
		waitFor(events, null);
		assertTrue(events.get(events.size() - 1) instanceof ExoPlaybackException);
	}

	/** Runs the main Looper until the state (or, for null, an error) is reported. */
	private static void waitFor(List<Object> events, Integer state) throws InterruptedException {
		// Up to 100 rounds of idling plus 20 ms (about 2 s of real time); on timeout it returns
		// quietly, and the caller's assertion then fails.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Object e : events) if (state == null ? e instanceof ExoPlaybackException : state.equals(e)) return;
			Thread.sleep(20);
		}
	}
}
