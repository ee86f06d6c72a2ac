package aldetro;

public class ProcessingDATA implements Cloneable{

	//DownloadClass 다운로드 클래스에서 get를 통해받아오는 메세지 값
	public final static int DOWNLOAD_COMPLETE 	= 1000;
	public final static int DOWNLOAD_STOP 		= 1122;
	public final static int INSTALL				= 2111;
	public final static int DOWNLOADING 		= 1111;
	public final static int INSTALL_COMPLETE 	= 2000;
	public final static int INSTALL_ERROR		= -2000;
	public final static int INSTALL_STOP 		= -2022;
	public final static int ERROR 				= -1001;
	
	/**
	 * -1 means the size is not known yet. reset() returns to it.
	 */
	private int 		_Size 		= -1;
	private int 		_Process 	= 0;
	private int 		Result 		= 0;
	private boolean 	_install 	= false;
	private String 		Path 		= "";
	private String 		filename 	= "";
	
	//다운로드가 끝난후 설치까지 체크 가능한 함수
	//압축 해제가 완료되었을시에 true / false 가 판별되어 리턴되며
	//true 일시 압축 해제 완료상태
	public boolean is_install(){return _install;}

	//다운로드 상태를 나타내는 결과 값 (위의 메세지 값 중 하나)
	public int getResult(){return Result;}
	
	//다운로드 할 파일의 사이즈 (MB 단위)
	public float getSize(){ return _Size/1048576f;}
	public void setSize(int intSize){ _Size  = intSize; }
	
	//다운로드 중일 시 받았던 파일의 용량 (MB 단위) / 전체 사이즈와 비교하면 다운로드 진행율도 파악할수 있음
	public float getProcess(){ return _Process/1048576f;}
	public void setProcess(int prKbSize) {
		_Process = prKbSize;
	}
	
	//진행 상태를 설정하는 함수로 DownloadClass에서만 사용하는 것을 권합니다.
	public void setDownloadData(int result , int process , boolean isZip){
		// Path, filename and size are left as they were.
		_install 	= isZip;
		_Process 	= process;
		Result 		= result;
	}
	
	//다운로드 완료시 파일 정보를 설정하는 함수로 DownloadClass에서만 사용하는 것을 권합니다.
	public void setDownloadComplete(int result , String Path , String filename , boolean disZip){
		// Progress and size are left as they were.
		_install 		= disZip;
		this.filename 	= filename;
		this.Path 		= Path;
		Result 			= result;
	}
	
	//다운로드된 파일의 파일명을 포함한 전체 경로를 반환하는 함수
	public String getFilePath(){
		// With Path still empty this gives "/" plus the file name.
		return Path+"/"+filename;
	}
	
	public String getFilename(){
		return filename;
	}
	
	public void setFilename(String _filename){
		filename = _filename;
	}
	
	public void setPath(String _Path){
		Path = _Path;
	}
	
	public String getPath(){
		return Path;
	}
	
	/** The state as it is now, for a message that is read later. */
	public ProcessingDATA copy(){
		try { return (ProcessingDATA) clone(); } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
	}

	//변수를 초기화 하는 함수로 DownloadClass에서만 사용하는 것을 권합니다.
	public void reset(){
		_Size 		= -1;
		_Process 	= 0;
		Result 		= 0;
		_install 	= false;
		Path 		= "";
		filename 	= "";
	}
}
