/*
 * Holds one package row's fields, set in the constructor and read back through getters.
 */
package billing.db;

public class DbUpdataInfo {

	
	String KEY_ROWID = null;
	String KEY_BUNDLE_TYPE = null;
	int KEY_STATE =0;
	String KEY_PAGE = null;
	String KEY_DOWNLOAD_URL = null;
	String KEY_MARKETKEY = null;
	String KEY_SEASON_MARKETKEY  = null; 
	String KEY_SEASON_PACK_MARKETKEY = null;
	

    /**
     * The single marketkey argument is copied into all three market-key fields, so their three
     * getters return the same value.
     */
    public DbUpdataInfo(String bundle_type, String download_url, String marketkey, String page, String rowid, int state){
    	this.KEY_BUNDLE_TYPE = bundle_type;
    	this.KEY_DOWNLOAD_URL = download_url;
    	this.KEY_MARKETKEY = marketkey;
    	this.KEY_SEASON_MARKETKEY = marketkey;
    	this.KEY_SEASON_PACK_MARKETKEY = marketkey;
    	this.KEY_STATE = state;
    }
    
	public String getKEY_ROWID() {
		return KEY_ROWID;
	}
	
	public String getKEY_BUNDLE_TYPE(){
		return KEY_BUNDLE_TYPE;
	}
	
	public int getKEY_STATE() {
		return KEY_STATE;
	}
	
	
	public String getKEY_PAGE() {
		return KEY_PAGE;
	}
	public String getKEY_DOWNLOAD_URL() {
		return KEY_DOWNLOAD_URL;
	}
	public String getKEY_MARKETKEY() {
		return KEY_MARKETKEY;
	}
	public String getKEY_SEASON_MARKETKEY() {
		return KEY_SEASON_MARKETKEY;
	}
	public String getKEY_SEASON_PACK_MARKETKEY() {
		return KEY_SEASON_PACK_MARKETKEY;
	}
	
	
}
