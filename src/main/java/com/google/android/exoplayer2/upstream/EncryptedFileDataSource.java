/*
 * Serves ExoPlayer reads from a local AES-CBC encrypted movie, decrypting as it goes, possibly
 * while a DownloadAndEncryptFileTask is still writing the file. The constructor builds the key
 * from the string's bytes and a "BC" provider "AES/CBC/NoPadding" cipher. open() re-initializes
 * the cipher with the file's IV, wraps the file in StreamingCipherInputStream, skips to the
 * requested position and works out how many bytes may be read. While the download is incomplete,
 * read() waits until enough data lies past the read position before it decrypts.
 * StreamingCipherInputStream resets the cipher on skips and reads files whose first line contains
 * "kyc" as raw bytes instead, with their first 5 KB XORed with the key.
 */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.extractor.SeekMap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptedFileDataSource implements DataSource
{
    /**
     * Lets every DataSource method throw a single IOException type.
     */
    public static final class EncryptedFileDataSourceException extends IOException
    {
        public EncryptedFileDataSourceException(final IOException ex)
        {
            super(ex);
        }
    }

    private final TransferListener<? super EncryptedFileDataSource> mTransferListener;

    /**
     * -1 means unknown. It counts down with each read, and at 0 read returns -1.
     */
    private long mBytesRemaining;

    private StreamingCipherInputStream mInputStream;

    /**
     * A second open while this is set returns the stored count without reopening.
     */
    private boolean mOpened;

    private Uri mUri;

    /**
     * Null for a local file that is already finished; otherwise reads wait on its progress and
     * completion.
     */
    public DownloadAndEncryptFileTask download_obj;

    public Cipher cipher;

    public SecretKey secret;

    public IvParameterSpec ivspec;

    public SeekMap seekMap;

    public EncryptedFileDataSource(
            final TransferListener<? super EncryptedFileDataSource> listener, String aes_key, byte[] iv,DownloadAndEncryptFileTask dl) {

        mTransferListener = listener;
        Aes_Key = aes_key;
        download_obj = dl;
        downloadfile =null;
        // The key is the raw bytes of the string, so its byte length must be a valid AES key
        // length. The WeakReference is read at once, so the fields hold the key and IV.
        secret = new WeakReference<>(new SecretKeySpec(aes_key.getBytes(), "AES")).get();
        ivspec =  new WeakReference<>(new IvParameterSpec(iv)).get();
        try {

            // NoPadding: whole 16-byte blocks are decrypted and no padding is removed.
            cipher = Cipher.getInstance("AES/CBC/NoPadding", "BC");
            cipher.init(Cipher.DECRYPT_MODE, secret, ivspec);

        }catch (Exception e)
        {
            // open() reports a cipher that could not be set up
            cipher = null;
        }

    }
    String Aes_Key;
    @Override
    public void setseekmap(SeekMap seekmap)
    {
        seekMap = seekmap;
    }

    /**
     * Separate read handle whose file pointer follows the read position, so read() can compare it
     * with the bytes downloaded.
     */
    public RandomAccessFile downloadfile;
    /**
     * Returns the count from computeBytesRemaining, or -1 when unknown. The steps run in order:
     * the skip must come before the remaining count, because available() measures from the
     * stream's position after the skip.
     */
    @Override
    public long open(final DataSpec dataSpec) throws EncryptedFileDataSourceException {
        if (mOpened) {
            return mBytesRemaining;
        }
        mUri = dataSpec.uri;

        try {
                if (cipher == null) throw new IOException("no cipher for this key");
                // each open decrypts from the file's own IV
                try { cipher.init(Cipher.DECRYPT_MODE, secret, ivspec); } catch (java.security.GeneralSecurityException e) { throw new IOException(e); }
                setupInputStream();
                skipToPosition(dataSpec);
                computeBytesRemaining(dataSpec);
        } catch (final IOException e) {
            throw new EncryptedFileDataSourceException(e);
        }

        mOpened = true;
        if (mTransferListener != null) {
            mTransferListener.onTransferStart(this, dataSpec);
        }

        return mBytesRemaining;
    }
    /**
     * Opens the tracking handle at 0 and a FileInputStream for the cipher stream; the stream opens
     * one more handle of its own for IV lookup.
     */
    private void setupInputStream() throws FileNotFoundException {
        downloadfile = new RandomAccessFile(mUri.getPath(), "r");
        int step = 0;
        try {
            downloadfile.seek(step);
        }
        catch (Exception e)
        {

        }
        File myfile = new File(mUri.getPath());
        FileInputStream fis = new FileInputStream(myfile);
        mInputStream = new StreamingCipherInputStream(fis,  mUri.getPath(), cipher, secret, download_obj, Aes_Key);

    }

    /**
     * Moves the tracking handle to the requested position and lets the cipher stream skip there.
     */
    private void skipToPosition(final DataSpec dataSpec) throws IOException {
        try {
            downloadfile.seek((int)dataSpec.position);
        }
        catch (Exception e)
        {

        }
        mInputStream.forceSkip(dataSpec.position);
    }

    /**
     * An explicit length is used as given. Otherwise available() is used, which with a download
     * task is expected size minus position, e.g. 10,000,000 − 4,000,000 = 6,000,000.
     * Integer.MAX_VALUE counts as unknown.
     */
    private void computeBytesRemaining(final DataSpec dataSpec) throws IOException {
        if (dataSpec.length != -1) {
            mBytesRemaining = dataSpec.length;
        } else {
            mBytesRemaining = mInputStream.available();

            if (mBytesRemaining == Integer.MAX_VALUE) {
                mBytesRemaining = -1;
            }
        }
    }



    /**
     * A zero-length request returns 0 and an exhausted source returns -1, before any wait or
     * decryption.
     */
    @Override
    public int read(final byte[] buffer, final int offset, final int readLength)
            throws EncryptedFileDataSourceException {
        if (readLength == 0) {
            return 0;
        } else if (mBytesRemaining == 0) {
            return -1;
        }

        final int bytesToRead = getBytesToRead(readLength);

        final int bytesRead;
        try {
            // With no download task, or a complete download, the file can be read to its end
            // without waiting.
            if(download_obj == null || download_obj.isDownloadComplete) {

                bytesRead = mInputStream.read(buffer, offset, bytesToRead);
            }else{

                // wait until the download is 1 MB ahead of the read position, or complete
                boolean isdelay =true;
                // Polls without sleeping. For example, at position 2,000,000 it waits for more
                // than 3,048,576 bytes on disk.
                while(isdelay)
                {
                    if(download_obj.isDownloadComplete)
                    {
                        isdelay = false;
                        break;
                    }
                    if(download_obj.DownloadAccessFile.length() > downloadfile.getFilePointer() + 1024 * 1024)
                    {
                        isdelay = false;
                        break;
                    }
                }

                bytesRead = mInputStream.read(buffer, offset, bytesToRead);
                // the file pointer follows the read position for the wait above
                if (bytesRead > 0) downloadfile.seek(downloadfile.getFilePointer() + bytesRead);
            }

        } catch (final IOException e) {
            throw new EncryptedFileDataSourceException(e);
        }

        // -1 with a known remaining count means the file is shorter than promised, so an
        // EOFException is thrown. With an unknown length, -1 simply ends the stream.
        if (bytesRead == -1) {
            if (mBytesRemaining != -1) {
                // End of stream reached having not read sufficient data.
                throw new EncryptedFileDataSourceException(new EOFException());
            }
            return -1;
        }

        if (mBytesRemaining != -1) {
            mBytesRemaining -= bytesRead;
        }
        if (mTransferListener != null) {
            mTransferListener.onBytesTransferred(this, bytesRead);
        }

        return bytesRead;
    }

    /**
     * Caps the request at what remains, e.g. 100 bytes left and 4,096 requested gives 100.
     */
    private int getBytesToRead(final int readLength) {
        if (mBytesRemaining == -1) {
            return readLength;
        } else {
            return (int) Math.min(mBytesRemaining, readLength);
        }
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

    /**
     * Errors while closing are ignored. onTransferEnd fires only if open succeeded, so a second
     * close sends no second event.
     */
    @Override
    public void close() throws EncryptedFileDataSourceException {
        mUri = null;
        try {
            if(downloadfile !=null)
            downloadfile.close();
            if (mInputStream != null) {
                mInputStream.close();
            }
        } catch (final Exception e) {

        } finally {
            mInputStream = null;

            if (mOpened) {
                mOpened = false;
                if (mTransferListener != null) {
                    mTransferListener.onTransferEnd(this);
                }
            }
        }
    }


    /**
     * Reads a file encrypted with AES CBC without padding. On a seek the cipher
     * is re-initialized with the preceding 16-byte block as IV.
     *
     * Files whose first line contains "kyc" are read instead with their first
     * 5 KB XORed with the key.
     */
    public static class StreamingCipherInputStream extends CipherInputStream
    {
        /**
         * Its bytes are XORed into the first 5 KB of "kyc" files, indexed modulo 32, so the key
         * needs at least 32 bytes there.
         */
        String AES_Key;
        /**
         * The same stream CipherInputStream reads from, so skipping it moves the encrypted
         * position directly.
         */
        FileInputStream mInputstream;
        Cipher mcipher;
        SecretKey msecret;
        DownloadAndEncryptFileTask download_obj;
        public StreamingCipherInputStream(FileInputStream inputStream, String path, Cipher cipher, SecretKey secret, DownloadAndEncryptFileTask dl, String key)
            {
                super(inputStream, cipher);
                AES_Key = key;
                tempbyte = null;
                msecret = secret;
                mInputstream = inputStream;
                mcipher = cipher;
                // IV that open() has just set, kept for seeks into the first block.
                iv0 = cipher.getIV();
                download_obj = dl;
                try {
                    file = new RandomAccessFile(path, "r");
                    file.seek(0);
                }catch (IOException ex)
                {

                    ex.printStackTrace();
                }
                xorcheck();
            }
            /**
             * Own handle, used for IV lookup on seeks, for the raw bytes and position of XOR
             * files, and by available().
             */
            RandomAccessFile file;
            byte[] iv0;
            byte[] tempbyte =null;
            boolean isXORvideo =false;
            /**
             * Reads the first line and rewinds. An empty file gives a null line, whose exception
             * leaves XOR mode off.
             */
            public void xorcheck()
            {
                try {
                    String a =file.readLine();

                    file.seek(0);
                    if(a.contains("kyc")) {
                        isXORvideo = true;
                    }
                }catch (Exception e)
                {
                    isXORvideo = false;
                }
            }


        /**
         * Closes its handle and the file stream directly, without CipherInputStream.close.
         */
        @Override
        public void close()
        {
            try {
                file.close();
                mInputstream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        /**
         * XOR files: the decrypted output is overwritten by raw bytes read from `file` at its own
         * position, and bytes at offsets below 5,120 are XORed. For example, 4,096 bytes at offset
         * 3,000 XOR only the first 2,120, starting at key index 3000 % 32 = 24. At end of file the
         * result is -1 and nothing is XORed.
         */
        @Override
        public int read(byte[] b, int off, int len) throws IOException
        {
            if(!isXORvideo) {
                return super.read(b, off, len);
            }
            try {
                super.read(b, off, len);
                long start_point = file.getFilePointer();
                int result = file.read(b, off, len);
                byte[] key = AES_Key.getBytes();
                if(start_point < 5*1024) {
                    long ready_len = result;
                    if (start_point + ready_len > 5 * 1024)
                        ready_len = (5 * 1024) - start_point;
                    int keypoint = (int) start_point;
                    for (int i = off; i < off + ready_len; i++) {
                        b[i] = (byte) (b[i] ^ key[keypoint % 32]);
                        keypoint++;
                    }
                }
                return result;
            }catch (Exception e)
            {
                Log.i("!!!!!!!!","!!!!!!!!! ERROR : "+e.getMessage());
                // Any failure is logged and rethrown as an IOException.
                throw new IOException(e);
            }
        }
        public InputStream byteArrayToInputStream(byte[] byteArray) {

            return new ByteArrayInputStream(byteArray);
        }
        /**
         * Blocks until the stream ends and returns everything read, in 1 KB chunks.
         */
        public byte [] readBytes(InputStream inputStream) throws IOException {
            // this dynamically extends to take the bytes you read
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            // this is storage overwritten on each iteration with bytes
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            // we need to know how may bytes were read to write them to the byteBuffer
            int len = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }

            // and then we can return your byte array.
            return byteBuffer.toByteArray();
        }



        /**
         * A CBC block decrypts with the ciphertext block before it as its IV, so the cipher is
         * reset with that block. For example, n = 100 gives block 96, the IV comes from bytes
         * 80–95, and 4 decrypted bytes are dropped. n = 0 leaves the stream as open() set it.
         */
        public long forceSkip(long n) throws IOException {
            Log.i("!!!!!!!!!", "!!!!!!!!! SKIP POSITON");
            tempbyte =null;
            if(!isXORvideo) {
                    if (n == 0)
                        return 0;

                    // decryption starts at the block that holds n
                    long block = n - n % 16;
                    mInputstream.skip(block);

                    // the block before it is the IV for that block; the first block has the file's IV
                    byte[] read = iv0;
                    if (block >= 16) {
                        read = new byte[16];
                        file.seek(block - 16);
                        file.read(read, 0, 16);
                    }
                    // available() measures from this position.
                    file.seek(n);
                    IvParameterSpec iv = new IvParameterSpec(read);
                    try {
                        mcipher.init(Cipher.DECRYPT_MODE, msecret, iv);
                    }catch (Exception e)
                    {

                    }
                    // the bytes of that block before n are dropped
                    byte[] skipped = new byte[(int) (n - block)];
                    // Loops because CipherInputStream may return fewer bytes than asked; it stops
                    // at end of stream.
                    for (int got = 0, r; got < skipped.length && (r = super.read(skipped, got, skipped.length - got)) > 0; got += r);

                    return n;
                }else{
                    // Both handles move by the count actually skipped, so they stay aligned.
                    long action = mInputstream.skip(n);

                    file.skipBytes((int)action);
                    return action;
                }
            }

        /**
         * Without a download task, this is the file stream's own count of encrypted bytes left.
         * With one, it is expected size minus `file`'s position, cast to int. Non-XOR reads do not
         * move `file`.
         */
        @Override
        public int available() throws IOException {
            if(download_obj == null)
            return mInputstream.available();

            // what is left of the movie from the position the stream was opened at
            if(download_obj.isDownloadComplete) {
                return (int) ( download_obj.moviefilesize - file.getFilePointer() );
            }
            else
            return (int) ( download_obj.moviefilesize - file.getFilePointer() );
        }


    }

}
