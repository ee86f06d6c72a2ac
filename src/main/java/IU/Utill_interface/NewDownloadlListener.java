package IU.Utill_interface;

public interface NewDownloadlListener {
	// 새로운 다운로드 정보가 들어오면 등록됨
	public boolean AddDownloadSequence(Object download);
	// 전체 다운로드 객체를 다취소 시키고 비운다 다운로드 취소시에 사용
	public void AllDownloadCancel(Object DoNext);
	
	public void noDialogAllDownloadCancel(Object DoNext);
	// 다음을 체크함
	public boolean NextDownload();
	// 지금 다운로드 중인지 체크하는 함수
	public boolean Is_Downloading();
	// 처음 다운로드를 실행하는 
	public void AllDownloadStart();
	// Dialog를 생성한다
	public boolean AllDownloadState();
	
	public int getAddSize();
	
	public void StartSingleDownload();
	
	public boolean DownloadSequenceCheck();
	
	void removeDownBundler(Object download);
	
}
