/*
 * Creates EncryptedFileDataSource instances for ExoPlayer, giving each one the listener, key
 * string, IV and download task passed at construction, and keeps the most recently created source
 * in the public MainData field.
 */
package com.google.android.exoplayer2.upstream;

public class EncryptedFileDataSourceFactory implements DataSource.Factory {
    private TransferListener<? super DataSource> mTransferListener;
    private String AESKEY;
    private byte[] AESiv;
    private DownloadAndEncryptFileTask downloadobj;
    public EncryptedFileDataSourceFactory(final TransferListener<? super DataSource> listener, String aeskey, byte[] iv, DownloadAndEncryptFileTask download_obj) {
        mTransferListener = listener;
        AESKEY = aeskey;
        AESiv = iv;
        downloadobj = download_obj;
    }
    public EncryptedFileDataSource MainData;
    @Override
    public EncryptedFileDataSource createDataSource() {
        MainData = new EncryptedFileDataSource(mTransferListener,AESKEY,AESiv,downloadobj);
        return MainData;
    }
}
