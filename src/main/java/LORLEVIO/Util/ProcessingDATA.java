/*
 * Holds the state of one download-and-install job: a result code from the constants below, the
 * total and transferred byte counts, an install flag, and the target directory and file name.
 * Callers update it with setDownloadData during the transfer and with setDownloadComplete at the
 * end, then read getFilePath. reset restores the constructor's defaults, so one object can be
 * reused.
 */
package LORLEVIO.Util;

public class ProcessingDATA {
	public final static  int DOWNLOADING=1111;
	public final static  int DOWNLOAD_COMPLETE=1000;
	public final static  int ERROR=-1001;
	public final static  int DOWNLOAD_STOP=1122;
	
	public final static int INSTALL =2111;
	public final static int INSTALL_COMPLETE=2000;
	public final static  int INSTALL_ERROR=-2000;
	
	public final static  int INSTALL_STOP=-2022;
		
	
	
	/**
	 * -1 marks the total size as unknown until setSize is called.
	 */
	private int _Size;
	private int _Process;
	private int Result;
	private boolean _install;
	private String  Path;
	private String filename;
	
	
	
	public boolean is_install() {
		return _install;
	}

	public int getResult() {
		return Result;
	}

	public ProcessingDATA() {
		super();
		_Size = -1;
		_Process = 0;
		Result = 0;
		_install = false;
		Path="";
		filename="";
	}

	/**
	 * The division happens in int before widening to float, so 3,500,000 bytes gives 3.0 and the
	 * initial -1 gives 0.0.
	 */
	public float getSize() {
		return ( _Size / (1024*1024) );
	}

	public void setSize(int _Size) {
		this._Size = _Size;
	}

	public float getProcess() {
		return ( _Process / (1024*1024));
	}

	public void setProcess(int _Process) {
		this._Process = _Process;
	}
	
	public void setDownloadData(int result,int Process, boolean install)
	{
		  
			_install = install;
			_Process = Process;
			Result=result;
		
	}

	// 다운로드 완료시 확인
	
	public void setDownloadComplete(int result,String path,String filename,boolean install)
	{

		_install = install;
		this.filename=filename;
		Path=path;
		Result=result;
	
		  
	}
	public String getFilePath()
	{
		// This is plain concatenation, so Path must already end with its own separator.
		return Path+filename;
	}
	public String getFilename() {
		return filename;
	}

	public void setFilename(String str) {
		filename = str;
	}
	
	public void setPath(String str) {
		Path = str;
	}
	public String getPath() {
		return Path;
	}

	public void reset()
	{
		_Size = -1;
		_Process = 0;
		Result = 0;
		_install = false;
		Path="";
		filename="";
	
		
	}
}
