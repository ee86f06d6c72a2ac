/*
 * Keeps a purchase and download state for each book in a one-table SQLite database and answers the
 * billing screens' questions about it. SettingDB must run first. It stores the context, then loads
 * a JSON map of named SQL texts and check values from an asset into m_LoadData. In release builds
 * that asset is decrypted with a key that NativeMethod derives from AppHashKey. After that, open()
 * opens minicontainer.sqlite. Almost every query method takes its SQL by name from m_LoadData,
 * binds values through a JSONArray, runs DB_query, which returns the rows as JSON text, and then
 * reads one field. setDB seeds rows from a market-specific asset list. UPDATA either moves states
 * over from the older "data" database or rebuilds the table and reapplies purchases recorded in
 * the "IAB" preferences.
 */
package billing.db;

import LORLEVIO.Util.AES2;
import LORLEVIO.Util.BmaPageOption;

import Bluepin.lib.NativeMethod;

import IU.Util.Save_Preferences;
import IU.Util.Setting;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbAdapter
{
	/**
	 * Shared instance, created by the first getInstance call; its fields stay empty until
	 * SettingDB supplies a context.
	 */
	public static DbAdapter			instance				= null;

	/**
	 * The state column holds these numbers: the purchase and update methods write 2 and the cancel
	 * methods write 1, while several checks treat 1 as still buyable.
	 */
	public static final int				BUTTON_STATE_BUY				= 1;										//구매해야함
	public static final int				BUTTON_STATE_DOWNLOAD			= 2;										//다운로드해야함
	public static final int				BUTTON_STATE_PLAY				= 3;										//플레이가능함
	public static final int				BUTTON_STATE_NOT_ACTION			= 4;
	public static final int				BUTTON_STATE_NOT_IMG			= 5;										// 버튼없음

	/**
	 * DB_query also uses these column names as the JSON keys of each returned record, so callers
	 * read fields by these same strings.
	 */
	public static final String			KEY_ROWID						= "_id";									// 테이블 컬럼명
	public static final String			KEY_BUNDLE_TYPE					= "bundle_type";
	public static final String			KEY_STATE						= "state";
	public static final String			KEY_PAGE						= "page";
	public static final String			KEY_DOWNLOAD_URL				= "download_url";
	public static final String			KEY_MARKET_ID					= "marketkey";
	public static final String			KEY_SEASON_MARKETKEY			= "season_marketkey";
	public static final String			KEY_SEASON_PACK_MARKETKEY		= "season_pack_marketkey";
	/**
	 * Preferences key under which setDB saves DATABASE_VERSION; isVerSionEquals compares the saved
	 * value against the constant.
	 */
	public static final String			KEY_DB_VERSION_LOAD				= "DB_VERSION";

	/**
	 * Values of the bundle_type column; Get_All_Bundle_Cursor_FREE_AND_EVENT filters on exactly
	 * these three literals.
	 */
	public static final String			MOVIE_BOOK						= "movie";									// 애니메이션북
	public static final String			INTERACTION_BOOK				= "interaction";							// 인터렉션북
	public static final String			PACKAGE							= "package";								// 패키지

	private static final String			TAG								= "NotesDbAdapter";
	/**
	 * Name of the older database file, which only the one-argument DatabaseHelper constructor,
	 * CHECKDBFILE and UPDATA touch; open() uses minicontainer.sqlite instead.
	 */
	private static final String			DATABASE_NAME					= "data";
	/**
	 * Filled in by open() from two loaded values and returned by getDEFULT_URL; it is empty until
	 * open() has run.
	 */
	private String 						DEFULT_URL						= "";
	/**
	 * Passed to SQLiteOpenHelper as the schema version and also saved to preferences by setDB, so
	 * one constant drives both the upgrade path and the migration check.
	 */
	private static final int			DATABASE_VERSION				= 2;
	private static final String			DATABASE_TABLE					= "status";									// 테이블 명

	/**
	 * The schema keeps one row per book, holding its type, state, page, download URL and three
	 * market keys, one each for single, season and full purchases.
	 */
	private static final String			DATABASE_CREATE					= "create table if not exists "
																		+ "status (_id integer primary key autoincrement, "
																		+ "bundle_type text not null,state integer not null, page integer not null,download_url text,marketkey text,season_marketkey text,season_pack_marketkey text)"; 	// 테이블 생성 구문

	private int 						DB_MAXSIZE 						= 0;
	/**
	 * Row count of the status table, set by is_Null and compared with the asset's entry count in
	 * DB_insertCount_Check.
	 */
	private int 						DB_LIST_SIZE 					= 0;					

	/**
	 * Must be an Activity, because setDB and isVerSionEquals cast it to Activity for the
	 * preference helpers.
	 */
	private Context						mCtx							= null;
	private DatabaseHelper				mDBHelper;
	private String						m_DBpath = "";
	private SQLiteDatabase				mDb;

	/**
	 * Maps query names to SQL text, plus the MK_CHECK_1..3, DATA1, DATA2 and DEFULT_URL values.
	 * LoadDataSet replaces it, Remove discards it, and every query method dereferences it.
	 */
	public HashMap<String,String> m_LoadData = null;
	
	/**
	 * Lazily creates the single shared adapter; callers then configure it with SettingDB.
	 */
	public static DbAdapter getInstance(){
		
		if(instance == null){
			instance = new DbAdapter();
		}
		return instance;
	}
	

	/**
	 * Open helper whose onCreate builds the status table when the database file is first created.
	 */
	private class DatabaseHelper extends SQLiteOpenHelper
	{

		DatabaseHelper(Context context){
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Constructor taking a file name, used by open() to reach minicontainer.sqlite under the
		 * same schema version.
		 */
		DatabaseHelper(Context context, String name){
			super(context, name, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL(DATABASE_CREATE);
		}

		/**
		 * Runs when the file's stored version is lower than DATABASE_VERSION.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			db.execSQL("DROP TABLE IF EXISTS notes");
			// The create statement uses "if not exists", so an existing status table and its rows
			// survive this path.
			onCreate(db);
		}
	}
	
	/**
	 * Order matters: mCtx must be set before LoadDataSet, because that method calls AppHashKey,
	 * which reads mCtx. The database is opened only when the load succeeded, and the return value
	 * reports that load.
	 */
	public boolean SettingDB(Context context) {

		boolean is_load = false;
		
		mCtx = context;
		
		is_load = LoadDataSet();
		
		if(is_load) {
			open();
		}
		
		return is_load;
	}
	/**
	 * Rebuilds m_LoadData from scratch, so a second call never mixes in values from an earlier
	 * load.
	 */
	private boolean LoadDataSet() {

		if(m_LoadData != null)
		{
			m_LoadData.clear();
			m_LoadData = null;
		}
		m_LoadData = new HashMap<String, String>();
		
		
		InputStream inputStream_ = null;
		// Key for decrypting release assets, computed by native code from this app's signature
		// hash.
		String key = NativeMethod.getAESKey(AppHashKey());
		// Assets come from BmaPageOption's shared activity rather than from mCtx, so that activity
		// must already be set.
		AssetManager assetManager = BmaPageOption.getinstance().shareActivity.getAssets();
		
		try{
			// Debug builds read a plain-text asset; other builds wrap the encrypted asset in a
			// decrypting stream.
			if(Setting.debug == true) {
				inputStream_ = assetManager.open("setup_2_Debug.txt");
			} else {
				inputStream_ = AES2.inputsreamcrypt(assetManager.open("setup_2.txt"), key);
			}
			
			StringBuilder total_ = new StringBuilder();
			// The buffer is sized from available(), and the loop keeps reading chunks until read
			// returns -1, so the text is gathered even when one read returns less.
			byte[] buffer = new byte[inputStream_.available()];
			while (true) {
				int length = inputStream_.read(buffer);
				if (length == -1) {
					break;
				}
				// Each chunk is decoded with the platform default charset.
				total_.append(new String(buffer, 0, length));
			}
			
			// The whole asset must be one JSON object. Each getString below throws if its key is
			// missing, which sends control to the catch block and makes the load return false.
			JSONObject orederobj = new JSONObject(total_.toString());

			m_LoadData.put("createNote",orederobj.getString("createNote"));
			m_LoadData.put("is_Null",orederobj.getString("is_Null"));
			m_LoadData.put("GetPage",orederobj.getString("GetPage"));
			m_LoadData.put("Get_All_Data",orederobj.getString("Get_All_Data"));
			m_LoadData.put("GetBundle_State",orederobj.getString("GetBundle_State"));
			m_LoadData.put("GetBundle_buy",orederobj.getString("GetBundle_buy"));
			m_LoadData.put("GetBundle_markey",orederobj.getString("GetBundle_markey"));
			m_LoadData.put("GetBundle_type",orederobj.getString("GetBundle_type"));
			m_LoadData.put("GetBundle_id",orederobj.getString("GetBundle_id"));
			m_LoadData.put("Get_Page_marketkey",orederobj.getString("Get_Page_marketkey"));
			m_LoadData.put("Get_Bundle_Cursor",orederobj.getString("Get_Bundle_Cursor"));
			m_LoadData.put("Get_All_Bundle_Cursor",orederobj.getString("Get_All_Bundle_Cursor"));
			m_LoadData.put("Get_All_Package_buy",orederobj.getString("Get_All_Package_buy"));
			m_LoadData.put("Get_Buy_season_count",orederobj.getString("Get_Buy_season_count"));
			m_LoadData.put("Get_Buy_full_count",orederobj.getString("Get_Buy_full_count"));
			m_LoadData.put("Get_Billing_Bundle_Cursor",orederobj.getString("Get_Billing_Bundle_Cursor"));
			m_LoadData.put("Get_Package_Cursor",orederobj.getString("Get_Package_Cursor"));
			m_LoadData.put("Get_All_Package_Cursor",orederobj.getString("Get_All_Package_Cursor"));
			m_LoadData.put("Get_Id_marketkey",orederobj.getString("Get_Id_marketkey"));
			m_LoadData.put("Get_URL",orederobj.getString("Get_URL"));
			m_LoadData.put("Get_marketkey_state",orederobj.getString("Get_marketkey_state"));
			m_LoadData.put("GetPackage_state",orederobj.getString("GetPackage_state"));
			m_LoadData.put("Get_Page_bundle_count",orederobj.getString("Get_Page_bundle_count"));
			m_LoadData.put("GetState_Count",orederobj.getString("GetState_Count"));
			m_LoadData.put("GetState_BundlerCount",orederobj.getString("GetState_BundlerCount"));
			m_LoadData.put("update_State_Note_id",orederobj.getString("update_State_Note_id"));
			m_LoadData.put("update_State_Note_URL",orederobj.getString("update_State_Note_URL"));
			m_LoadData.put("update_State_Note_key",orederobj.getString("update_State_Note_key"));
			m_LoadData.put("update_Page",orederobj.getString("update_Page"));
			m_LoadData.put("update_Page_Cancle",orederobj.getString("update_Page_Cancle"));
			m_LoadData.put("update_AllPackage",orederobj.getString("update_AllPackage"));
			m_LoadData.put("update_Package_Cancel",orederobj.getString("update_Package_Cancel"));
			m_LoadData.put("update_AllPackage_Cancel",orederobj.getString("update_AllPackage_Cancel"));
			m_LoadData.put("update_Full_package",orederobj.getString("update_Full_package"));
			m_LoadData.put("update_season_pack",orederobj.getString("update_season_pack"));
			m_LoadData.put("update_season_Cancel",orederobj.getString("update_season_Cancel"));
			m_LoadData.put("update_Package",orederobj.getString("update_Package"));
			m_LoadData.put("update_bundle",orederobj.getString("update_bundle"));
			m_LoadData.put("Get_Buy_pack_count",orederobj.getString("Get_Buy_pack_count"));
			m_LoadData.put("Get_Buy_Full_pack_count",orederobj.getString("Get_Buy_Full_pack_count"));
			m_LoadData.put("Get_marketKey_page",orederobj.getString("Get_marketKey_page"));
			m_LoadData.put("Get_season_marketKey_page",orederobj.getString("Get_season_marketKey_page"));
			m_LoadData.put("Get_Full_season_marketKey_page",orederobj.getString("Get_Full_season_marketKey_page"));
			m_LoadData.put("Get_marketKey",orederobj.getString("Get_marketKey"));
			m_LoadData.put("Get_season_marketKey",orederobj.getString("Get_season_marketKey"));
			m_LoadData.put("Get_Full_season_marketKey",orederobj.getString("Get_Full_season_marketKey"));
			m_LoadData.put("Get_season_market_id_list",orederobj.getString("Get_season_market_id_list"));
			m_LoadData.put("Get_full_season_market_id_list",orederobj.getString("Get_full_season_market_id_list"));
			
			// These check values are bound as parameters in many of the queries and updates below.
			m_LoadData.put("MK_CHECK_1",orederobj.getString("MK_CHECK_1"));
			m_LoadData.put("MK_CHECK_2",orederobj.getString("MK_CHECK_2"));
			m_LoadData.put("MK_CHECK_3",orederobj.getString("MK_CHECK_3"));
			m_LoadData.put("DATA1",orederobj.getString("DATA1"));
			m_LoadData.put("DATA2",orederobj.getString("DATA2"));
			m_LoadData.put("DEFULT_URL",orederobj.getString("DEFULT_URL"));
			
			
		}catch(Exception e){
			// On failure m_LoadData keeps whatever keys were added before the exception, and
			// SettingDB then skips open().
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Inserts one row per entry of the market asset, then records the schema version. Each entry
	 * needs Book, State, Page, Path, Mart_part_key, Mart_season_key and Mart_full_key. A missing
	 * key stops the loop: rows already inserted stay, and the version is not saved.
	 */
	public void setDB() {
		try {
			JSONArray BundlerArray = null;
			JSONObject getObj = null;

			// BundlerArray returns an empty array when the asset can't be read, so no rows are
			// inserted but the version is still saved.
			BundlerArray = BundlerArray();
			int LENGTH = BundlerArray.length();
			for(int i = 0; i<LENGTH; i++ ) {
				getObj = BundlerArray.getJSONObject(i);
				createNote(getObj.getString("Book"), getObj.getInt("State"), getObj.getInt("Page"), getObj.getString("Path"), getObj.getString("Mart_part_key"), getObj.getString("Mart_season_key"), getObj.getString("Mart_full_key"));
			}
			Save_Preferences.Save_Int(KEY_DB_VERSION_LOAD, DATABASE_VERSION, (Activity) mCtx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * DB생성
	 */
	public DbAdapter open() {
		// Requires SettingDB to have set mCtx and m_LoadData first; getWritableDatabase creates
		// the file and the table on first use.
		mDBHelper = new DatabaseHelper(mCtx, "minicontainer.sqlite");
		mDb = mDBHelper.getWritableDatabase();
		
		// Joins the two loaded values in this order; getDEFULT_URL returns the result.
		DEFULT_URL = m_LoadData.get("DEFULT_URL") + m_LoadData.get("DATA2");
		
		return this;
	}
	
	/**
	 * Returns whether the file still exists after the delete attempt, so true means it is still
	 * present. It does not close open handles first, unlike deleteAll.
	 */
	public boolean DeleteDbFile()
	{
		File db_path = mCtx.getDatabasePath("minicontainer.sqlite");
		
		String path = db_path.getAbsolutePath();
		if(db_path.exists())
		{
			db_path.delete();
		}
		return db_path.exists();
		
	}
	
	

	/**
	 * Nulls each handle after closing it, so a second call does nothing; queries after close fail
	 * on the null mDb until open() runs again.
	 */
	public void close()
	{
		if (mDb != null)
		{
			mDb.close();
			mDb = null;
		}
		if (mDBHelper != null)
		{
			mDBHelper.close();
			mDBHelper = null;
		}
	}

	public String getDEFULT_URL(){
		return this.DEFULT_URL;
	}
	
	/**
	 * 마켓별 설정 파일로부터 데이터 사이즈 취득
	 * 
	 * @return int 데이터 갯수
	 */
	public int getListSize() {
		// Counts the entries in the market-specific bundle asset, which is the same file that
		// BundlerArray() reads. The result is 0 when reading or parsing fails, or when
		// MARTKET_SETTING is not 1000, 2000 or 3000, because the stream then stays null and the
		// exception is caught.
		int rtn = 0;
		InputStream inputStream_ = null;
		String key = NativeMethod.getAESKey(AppHashKey());
		AssetManager assetManager = BmaPageOption.getinstance().shareActivity.getAssets();
		
		try {

			// 1000: 구글, 2000: 삼성, 3000: 아마존
			switch (Setting.MARTKET_SETTING){
			case 1000:
				if(Setting.debug == true)
					inputStream_ = assetManager.open("google_setup_debug.txt");
				else
					inputStream_ = AES2.inputsreamcrypt(assetManager.open("setup_1_google.txt"), key);
				break;
			case 2000:
				if(Setting.debug == true)
					inputStream_ = assetManager.open("samsung_setup_debug.txt");
				else
					inputStream_ = AES2.inputsreamcrypt(assetManager.open("setup_1_samsung.txt"), key);
				break;
			case 3000:
				if(Setting.debug == true)
					inputStream_ = assetManager.open("amazon_setup_debug.txt");
				else
					inputStream_ = AES2.inputsreamcrypt(assetManager.open("setup_1_amazon.txt"), key);
				break;
			}
			
			StringBuilder total = new StringBuilder();
			byte[] buffer = new byte[inputStream_.available()];
			while (true) {
				int length = inputStream_.read(buffer);
				if (length == -1) {
					break;
				}
				total.append(new String(buffer, 0, length));
			}
			JSONArray orederobj = new JSONArray(total.toString());

			rtn = orederobj.length();

		} catch (Exception e) {
			rtn = 0;
		}

		return rtn;
	}

	/**
	 * 생성 인자 ( 북 종류, 상태값, 페이지, URL, 마켓키, 시즌팩 마켓키, 전체팩 마켓키 )
	 */
	public void createNote(String book, int state, int page, String download_url, String marketkey, String season_marketkey, String season_pack_marketkey) {

		// The loaded createNote SQL must have its placeholders in the order appended below: book,
		// state, page, url, marketkey, season key, full key.
		String query_ = m_LoadData.get("createNote");

		JSONArray data_ = new JSONArray();
		
		try {
			data_.put(book);
			data_.put(state);
			data_.put(page);
			// A null URL is stored as an empty string; the other values are appended as given.
			data_.put(download_url == null ? "" : download_url);
			data_.put(marketkey);
			data_.put(season_marketkey);
			data_.put(season_pack_marketkey);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		InsertDB(query_, data_);
	}

	
	/**
	 * Turns every value into a String with getString, so state and page are bound as text. It
	 * returns false only when that conversion throws; an exception from execSQL itself is not
	 * caught here.
	 */
	private boolean InsertDB(String login_sql, JSONArray jsonArray) {
		ArrayList<Object> parameters = new ArrayList<Object>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				parameters.add(jsonArray.getString(i));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
		mDb.execSQL(login_sql, parameters.toArray());
		return true;
	}
	
	
	/**
	 * <pre>
	 * 쿼리를 실행하고 그 결과로 반환된 cursor를 JsonString화 하여 사용.
	 * 		parameters가 null이면 테이블의 모든 컬럼/행을 조회한다.
	 * 
	 * @param query : 쿼리문 (요구되는 인자는 모두 "?" 로 대등하여 입력한다.)
	 * @param parameters : 쿼리문 속의 인자 ("?"로 치환된 인자에 순차적으로 대응됨)
	 * @return 실패하였을시 -> "null" 문자열
	 * 		   결과가 없을시 -> 빈 문자열
	 * 		   성공하였을시 -> Json 배열의 스트링(String타입)을 반환. 
	 * </pre>
	 */
	public String DB_query(String query,JSONArray parameters) {
		// Starting from "" means a query with no rows returns the empty string. Callers then fail
		// in new JSONArray(""), catch the JSONException and keep their default result.
		String rtn = "";
		ArrayList<String> para = new ArrayList<String>();
		
		// With a zero-length array, toArray below allocates a new array of the list's size.
		int SIZE = para.size();
		String[] strings =new String[SIZE];
		
	
		Cursor cursor = null;
		
		try {
			
			// A non-null JSONArray, even an empty one, runs the given SQL through rawQuery. Only
			// null skips the query text and reads every column and row of the status table.
			if(parameters != null ) {
				
				for(int i=0; i<parameters.length(); i++ ) {
					para.add(parameters.getString(i));
				}
				String[] selectionArgs = (String[]) para.toArray(strings);
				cursor = mDb.rawQuery(query, selectionArgs);

			} else {
				cursor = mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_BUNDLE_TYPE, KEY_STATE, KEY_PAGE, KEY_DOWNLOAD_URL, KEY_MARKET_ID, KEY_SEASON_MARKETKEY, KEY_SEASON_PACK_MARKETKEY }, null, null, null, null, null);
			}
			if (cursor.moveToFirst()) { // 데이타가 있나 따지고 있으면 뽑아서 저장.
				JSONObject rec;
				JSONArray recs = new JSONArray();
				do {
					rec = new JSONObject();
					// A NULL column is left out of the record, which is why callers test has()
					// before reading a field.
					if (!cursor.isNull(cursor.getColumnIndex(KEY_ROWID))) {
						rec.put(KEY_ROWID, cursor.getInt(cursor.getColumnIndex(KEY_ROWID)));
					}
					if (!cursor.isNull(cursor.getColumnIndex(KEY_BUNDLE_TYPE))) {
						rec.put(KEY_BUNDLE_TYPE, cursor.getString(cursor.getColumnIndex(KEY_BUNDLE_TYPE)));
					}
					if (!cursor.isNull(cursor.getColumnIndex(KEY_STATE))) {
						rec.put(KEY_STATE, cursor.getInt(cursor.getColumnIndex(KEY_STATE)));
					}
					if (!cursor.isNull(cursor.getColumnIndex(KEY_PAGE))) {
						rec.put(KEY_PAGE, cursor.getInt(cursor.getColumnIndex(KEY_PAGE)));
					}
					if (!cursor.isNull(cursor.getColumnIndex(KEY_DOWNLOAD_URL))) {
						rec.put(KEY_DOWNLOAD_URL, cursor.getString(cursor.getColumnIndex(KEY_DOWNLOAD_URL)));
					}
					if (!cursor.isNull(cursor.getColumnIndex(KEY_MARKET_ID))) {
						rec.put(KEY_MARKET_ID, cursor.getString(cursor.getColumnIndex(KEY_MARKET_ID)));
					}
					if (!cursor.isNull(cursor.getColumnIndex(KEY_SEASON_MARKETKEY))) {
						rec.put(KEY_SEASON_MARKETKEY, cursor.getString(cursor.getColumnIndex(KEY_SEASON_MARKETKEY)));
					}
					if (!cursor.isNull(cursor.getColumnIndex(KEY_SEASON_PACK_MARKETKEY))) {
						rec.put(KEY_SEASON_PACK_MARKETKEY, cursor.getString(cursor.getColumnIndex(KEY_SEASON_PACK_MARKETKEY)));
					}
					// Stores the cursor's total row count in every record, not a SQL aggregate.
					// For example, a result of 3 rows puts 3 under "count(*)" in each of the 3
					// objects.
					rec.put("count(*)", cursor.getCount()); // 몇줄 읽었는지
					recs.put(rec);

				} while (cursor.moveToNext());
				rtn = recs.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Failure is reported as the text "null", which the update methods detect with
			// contains("null").
			rtn = "null";
		}

		return rtn;
	}


	/**
	 * Passing null parameters makes DB_query read the whole table instead of the loaded text, so
	 * DB_LIST_SIZE becomes the table's row count. An empty table gives "", the parse throws, and
	 * the method returns true.
	 */
	public boolean is_Null() {
		String getNull = DB_query(m_LoadData.get("is_Null"), null);
		try {
			DB_LIST_SIZE = new JSONArray(getNull).getJSONObject(0).getInt("count(*)");
			return DB_LIST_SIZE > 0 ? false : true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
			return true;
	}

	/**
	 * Returns the rows for one page as a JSONArray, or null when there are no rows or the query
	 * failed.
	 */
	public JSONArray GetPage(int pageNum) {
		String sql_query = m_LoadData.get("GetPage");
		JSONArray parameters = new JSONArray();
		parameters.put(pageNum);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		try {
			array = new JSONArray(jsonTmp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}
	/**
	 * Picks the record at position index among the page's rows. The result stays BUTTON_STATE_BUY
	 * when that record lacks a state, when index is out of range, or when there are no rows, since
	 * each of these ends in a JSONException that is caught.
	 */
	public int GetBundle_State(int pageNum, int index) {
		String sql_query = m_LoadData.get("GetBundle_State");
		JSONArray parameters = new JSONArray();
		parameters.put(pageNum);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		int state = BUTTON_STATE_BUY;
		try {
			array = new JSONArray(jsonTmp);
			if (array.getJSONObject(index).has(KEY_STATE)) {
				state = array.getJSONObject(index).getInt(KEY_STATE);
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return state;
	}

	/**
	 * Returns true only when the page has rows and none of them has state 1. No rows, a failed
	 * query, or a row without state all give false through the catch.
	 */
	public boolean GetBundle_buy_check(String page) {
		boolean is_null = true;
		String sql_query = m_LoadData.get("GetBundle_buy");
		JSONArray parameters = new JSONArray();
		parameters.put(page);

		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		try {
			array = new JSONArray(jsonTmp);
			for (int i = 0; i < array.length(); i++) {
				if (array.getJSONObject(i).getInt(KEY_STATE) == 1) {
					is_null = false;
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			is_null = false;
		}
		return is_null;
	}

	/**
	 * Reads the market key of the record at index; the result is "" when there is none.
	 */
	public String GetBundle_markey(int pageNum, int index) {
		String sql_query = m_LoadData.get("GetBundle_markey");
		JSONArray parameters = new JSONArray();
		parameters.put(pageNum);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		String markey = "";
		try {
			array = new JSONArray(jsonTmp);

			if (array.getJSONObject(index).has(KEY_MARKET_ID)) {
				markey = array.getJSONObject(index).getString(KEY_MARKET_ID);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return markey;
	}

	/**
	 * Uses only the first row for the page; the result is "" when there is none.
	 */
	public String GetBundle_type(int pageNum) {
		String sql_query = m_LoadData.get("GetBundle_type");
		JSONArray parameters = new JSONArray();
		parameters.put(pageNum);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		String type = "";
		try {
			array = new JSONArray(jsonTmp);

			if (array.getJSONObject(0).has(KEY_BUNDLE_TYPE)) {
				type = array.getJSONObject(0).getString(KEY_BUNDLE_TYPE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return type;
	}

	/**
	 * Reads the row id of the record at index, or -1.
	 */
	public int GetBundle_id(int pageNum, int index) {
		String sql_query = m_LoadData.get("GetBundle_id");
		JSONArray parameters = new JSONArray();
		parameters.put(pageNum);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		int id = -1;
		try {
			array = new JSONArray(jsonTmp);

			if (array.getJSONObject(index).has(KEY_ROWID)) {
				id = array.getJSONObject(index).getInt(KEY_ROWID);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return id;
	}
	
	/**
	 * Returns the page of the first row matching the market key, or -1 when there is none.
	 */
	public int Get_Page_marketkey(String marketkey) {
		String sql_query = m_LoadData.get("Get_Page_marketkey");
		JSONArray parameters = new JSONArray();
		parameters.put(marketkey);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		int id = -1;
		try {
			array = new JSONArray(jsonTmp);

			if (array.getJSONObject(0).has(KEY_PAGE)) {
				id = array.getJSONObject(0).getInt(KEY_PAGE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return id;
	}
	
	/**
	 * Collects the season key of every row matched with MK_CHECK_1 and MK_CHECK_2. The result is
	 * null when there are no rows, when the query fails, or when any row lacks a season key.
	 */
	public ArrayList<String> GetSeason_ID_list(){
		
		String sql_query = m_LoadData.get("Get_season_market_id_list");
		ArrayList<String> SEASON_KEY_LIST = new ArrayList<String>();
		JSONArray parameters = new JSONArray();
		parameters.put(m_LoadData.get("MK_CHECK_1"));
		parameters.put(m_LoadData.get("MK_CHECK_2"));
		
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		try {
			array = new JSONArray(jsonTmp);
			
			for (int i = 0; i < array.length(); i++) {
				SEASON_KEY_LIST.add(array.getJSONObject(i).getString(KEY_SEASON_MARKETKEY));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return SEASON_KEY_LIST;
		
		
	}
	
	/**
	 * Same as GetSeason_ID_list, but collects the full-pack key column.
	 */
	public ArrayList<String> Get_full_season_market_ID_list(){
		
		String sql_query = m_LoadData.get("Get_full_season_market_id_list");
		ArrayList<String> SEASON_KEY_LIST = new ArrayList<String>();
		JSONArray parameters = new JSONArray();
		parameters.put(m_LoadData.get("MK_CHECK_1"));
		parameters.put(m_LoadData.get("MK_CHECK_2"));
		
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		try {
			array = new JSONArray(jsonTmp);
			
			for (int i = 0; i < array.length(); i++) {
				SEASON_KEY_LIST.add(array.getJSONObject(i).getString(KEY_SEASON_PACK_MARKETKEY));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return SEASON_KEY_LIST;
		
		
	}

	/**
	 * Returns the rows for one page, or null when there are none.
	 */
	public JSONArray Get_Bundle_Cursor(int page) {
		String sql_query = m_LoadData.get("Get_Bundle_Cursor");
		JSONArray parameters = new JSONArray();
		parameters.put(page);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		try {
			array = new JSONArray(jsonTmp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * Binds the three check values in order; returns null when there are no rows.
	 */
	public JSONArray Get_All_Bundle_Cursor() {
		String sql_query = m_LoadData.get("Get_All_Bundle_Cursor");
		JSONArray parameters = new JSONArray();
		parameters.put(m_LoadData.get("MK_CHECK_1"));
		parameters.put(m_LoadData.get("MK_CHECK_2"));
		parameters.put(m_LoadData.get("MK_CHECK_3"));
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		try {
			array = new JSONArray(jsonTmp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}
	
	public JSONArray Get_All_Bundle_Cursor_FREE_AND_EVENT() {
		// Fixed SQL with no placeholders. The empty parameter array below still sends it through
		// DB_query's rawQuery path.
		String sql_query = "SELECT * FROM status WHERE bundle_type in('interaction','movie','package')";
		JSONArray parameters = new JSONArray();
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		try {
			array = new JSONArray(jsonTmp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * The first row's "count(*)" is the number of result rows that DB_query recorded. The result
	 * is -1 when there are no rows.
	 */
	public int Get_Buy_season_count(String markett_key) {
		String sql_query = m_LoadData.get("Get_Buy_season_count");
		JSONArray parameters = new JSONArray();
		parameters.put(m_LoadData.get("MK_CHECK_1"));
		parameters.put(m_LoadData.get("MK_CHECK_2"));
		parameters.put(m_LoadData.get("MK_CHECK_3"));
		parameters.put(markett_key);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		int id = -1;
		try {
			array = new JSONArray(jsonTmp);

			if (array.getJSONObject(0).has("count(*)")) {
				id = array.getJSONObject(0).getInt("count(*)");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return id;
	}
	
	/**
	 * Binds the same four values in the same order as Get_Buy_season_count.
	 */
	public int Get_Buy_full_count(String markett_key) {
		String sql_query = m_LoadData.get("Get_Buy_full_count");
		JSONArray parameters = new JSONArray();
		parameters.put(m_LoadData.get("MK_CHECK_1"));
		parameters.put(m_LoadData.get("MK_CHECK_2"));
		parameters.put(m_LoadData.get("MK_CHECK_3"));
		parameters.put(markett_key);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		int id = -1;
		try {
			array = new JSONArray(jsonTmp);

			if (array.getJSONObject(0).has("count(*)")) {
				id = array.getJSONObject(0).getInt("count(*)");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Returns null without logging when the result can't be parsed, including when there are no
	 * rows.
	 */
	public JSONArray Get_Billing_Bundle_Cursor() {
		String sql_query = m_LoadData.get("Get_Billing_Bundle_Cursor");
		JSONArray parameters = new JSONArray();
		parameters.put(m_LoadData.get("MK_CHECK_1"));
		parameters.put(m_LoadData.get("MK_CHECK_2"));
		parameters.put(m_LoadData.get("MK_CHECK_3"));
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		try {
			array = new JSONArray(jsonTmp);
		} catch (JSONException e) {

		}
		return array;
	}

	/**
	 * Binds the literal 0 as the only parameter.
	 */
	public JSONArray Get_Package_Cursor() {
		String sql_query = m_LoadData.get("Get_Package_Cursor");
		JSONArray parameters = new JSONArray();
		parameters.put(0);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		try {
			array = new JSONArray(jsonTmp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * Binds the package type first, then the three check values.
	 */
	public JSONArray Get_All_Package_Cursor() {
		String sql_query = m_LoadData.get("Get_All_Package_Cursor");
		JSONArray parameters = new JSONArray();
		parameters.put(PACKAGE);
		parameters.put(m_LoadData.get("MK_CHECK_1"));
		parameters.put(m_LoadData.get("MK_CHECK_2"));
		parameters.put(m_LoadData.get("MK_CHECK_3"));
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		try {
			array = new JSONArray(jsonTmp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}
	
	/**
	 * Returns the rows matched by the three check values, or null.
	 */
	public JSONArray Get_All_Package_buy(){
		
		String sql_query = m_LoadData.get("Get_All_Package_buy");
		JSONArray parameters = new JSONArray();
		parameters.put(m_LoadData.get("MK_CHECK_1"));
		parameters.put(m_LoadData.get("MK_CHECK_2"));
		parameters.put(m_LoadData.get("MK_CHECK_3"));
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		try {
			array = new JSONArray(jsonTmp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
		
		
	}
	
	/**
	 * Returns the row id for the first row matching the market key, or -1.
	 */
	public int Get_Id_marketkey(String marketkey) {
		String sql_query = m_LoadData.get("Get_Id_marketkey");
		JSONArray parameters = new JSONArray();
		parameters.put(marketkey);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		int id = -1;
		try {
			array = new JSONArray(jsonTmp);

			if (array.getJSONObject(0).has(KEY_ROWID)) {
				id = array.getJSONObject(0).getInt(KEY_ROWID);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Returns true only when the first returned row's download_url equals URL exactly. A result
	 * text containing "null", which is DB_query's failure text, returns false before parsing.
	 */
	public boolean Get_URL(String URL) {
		String sql_query = m_LoadData.get("Get_URL");
		JSONArray parameters = new JSONArray();
		parameters.put(URL);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		String str = "";
		try {
			if(jsonTmp != null){
				
				if(jsonTmp.contains("null")){
					return false;
				}else{
					
					array = new JSONArray(jsonTmp);
					if (array.getJSONObject(0).has(KEY_DOWNLOAD_URL)) {
						str = array.getJSONObject(0).getString(KEY_DOWNLOAD_URL);
						return str.equals(URL) ? true : false;
					}
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
		
	}
	/**
	 * Runs the same loaded Get_URL SQL but returns the first row's id, or -1.
	 */
	public int Get_LoadID(String URL) {
		String sql_query = m_LoadData.get("Get_URL");
		JSONArray parameters = new JSONArray();
		parameters.put(URL);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		int _id = -1;
		try {
			array = new JSONArray(jsonTmp);
			if (array.getJSONObject(0).has(KEY_ROWID)) {
				_id = array.getJSONObject(0).getInt(KEY_ROWID);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return _id;
	}
	/**
	 * Returns the first matching row's state, or -1 when there is none.
	 */
	public int Get_marketkey_state(String market_key) {
		String sql_query = m_LoadData.get("Get_marketkey_state");
		JSONArray parameters = new JSONArray();
		parameters.put(market_key);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		int state = -1;
		try {
			array = new JSONArray(jsonTmp);

			if (array.getJSONObject(0).has("state")) {
				state = array.getJSONObject(0).getInt("state");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return state;
	}

	/**
	 * Binds the package type and the page, then judges only the last returned row. The result is
	 * true when that row's state is 1 and false for no rows.
	 */
	public boolean GetPackage_state(int pageNum) {
		String sql_query = m_LoadData.get("GetPackage_state");
		JSONArray parameters = new JSONArray();
		parameters.put("package");
		parameters.put(pageNum);

		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		boolean is_buy = false;
		try {
			array = new JSONArray(jsonTmp);
			if (array.getJSONObject(array.length() - 1).has("state")) {
				is_buy = array.getJSONObject(array.length() - 1).getInt("state") == 1 ? true : false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return is_buy;
	}

	/**
	 * The value is the number of result rows recorded by DB_query, or -1 when there are none.
	 */
	public int Get_Page_bundle_count(int page) {
		String sql_query = m_LoadData.get("Get_Page_bundle_count");
		JSONArray parameters = new JSONArray();
		parameters.put(page);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		int count = -1;
		try {
			array = new JSONArray(jsonTmp);
			if (array.getJSONObject(0).has("count(*)")) {
				count = array.getJSONObject(0).getInt("count(*)");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}
	/**
	 * Binding order is state, page, MK_CHECK_3; the loaded SQL's placeholders must follow it.
	 */
	public int GetState_Count(int page, int state) {
		String sql_query = m_LoadData.get("GetState_Count");
		JSONArray parameters = new JSONArray();
		parameters.put(state);
		parameters.put(page);
		parameters.put(m_LoadData.get("MK_CHECK_3"));
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		int count_ = -1;
		try {
			array = new JSONArray(jsonTmp);

			if (array.getJSONObject(0).has("count(*)")) {
				count_ = array.getJSONObject(0).getInt("count(*)");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count_;
	}
	/**
	 * Binds state and then page, without a check value.
	 */
	public int GetState_BundlerCount(int page, int state) {
		String sql_query = m_LoadData.get("GetState_BundlerCount");
		JSONArray parameters = new JSONArray();
		parameters.put(state);
		parameters.put(page);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		int count_ = -1;
		try {
			array = new JSONArray(jsonTmp);

			if (array.getJSONObject(0).has("count(*)")) {
				count_ = array.getJSONObject(0).getInt("count(*)");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count_;
	}
	
	/**
	 * Binds state, page, MK_CHECK_3 in the same order as GetState_Count.
	 */
	public int GetState_DownloadCount(int page, int state) {
		String sql_query = m_LoadData.get("GetState_DownloadCount");
		JSONArray parameters = new JSONArray();
		parameters.put(state);
		parameters.put(page);
		parameters.put(m_LoadData.get("MK_CHECK_3"));
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		int count_ = -1;
		try {
			array = new JSONArray(jsonTmp);

			if (array.getJSONObject(0).has("count(*)")) {
				count_ = array.getJSONObject(0).getInt("count(*)");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count_;
	}
	
	
	/**
	 * Updates run through DB_query like queries. The returned flag is true only when the result
	 * text contains "null", which is DB_query's failure text. Parameters are the new state, then
	 * the row id.
	 */
	public boolean update_State_Note(int _ID, int state) {
		boolean is_page_update = false;
		String sql_update = m_LoadData.get("update_State_Note_id");
		JSONArray parameters = new JSONArray();
		parameters.put(state);
		parameters.put(_ID);
		String jsonTmp = DB_query(sql_update, parameters);

		if (jsonTmp.contains("null")) {
			is_page_update = true;
		}
		return is_page_update;
	}
	
	/**
	 * Parameters are the new state, then the download URL; UPDATA and EVENT_UPDATA use this to set
	 * states by URL.
	 */
	public boolean update_State_Note_URL(String url, int state) {
		boolean is_page_update = false;
		String sql_update = m_LoadData.get("update_State_Note_URL");
		JSONArray parameters = new JSONArray();
		parameters.put(state);
		parameters.put(url);
		String jsonTmp = DB_query(sql_update, parameters);

		if (jsonTmp.contains("null")) {
			is_page_update = true;
		}
		return is_page_update;
	}
	
	/**
	 * Same as the id version, but matched by market key.
	 */
	public boolean update_State_Note(String markey, int state) {
		boolean is_page_update = false;
		String sql_update = m_LoadData.get("update_State_Note_key");
		JSONArray parameters = new JSONArray();
		parameters.put(state);
		parameters.put(markey);
		String jsonTmp = DB_query(sql_update, parameters);

		if (jsonTmp.contains("null")) {
			is_page_update = true;
		}
		return is_page_update;
	}

	/**
	 * Binds state, page, then the three check values.
	 */
	public boolean update_Page(int page_num, int state) {
		boolean is_page_update = false;
		String sql_update = m_LoadData.get("update_Page");
		JSONArray parameters = new JSONArray();
		parameters.put(state);
		parameters.put(page_num);
		parameters.put(m_LoadData.get("MK_CHECK_1"));
		parameters.put(m_LoadData.get("MK_CHECK_2"));
		parameters.put(m_LoadData.get("MK_CHECK_3"));
		String jsonTmp = DB_query(sql_update, parameters);

		if (jsonTmp.contains("null")) {
			is_page_update = true;
		}
		return is_page_update;
	}
	
	/**
	 * Binds page, then the three check values; no state is passed.
	 */
	public boolean update_Page_Cancel(int page_num) {
		boolean is_page_update = false;
		String sql_update = m_LoadData.get("update_Page_Cancle");
		JSONArray parameters = new JSONArray();
		parameters.put(page_num);
		parameters.put(m_LoadData.get("MK_CHECK_1"));
		parameters.put(m_LoadData.get("MK_CHECK_2"));
		parameters.put(m_LoadData.get("MK_CHECK_3"));
		String jsonTmp = DB_query(sql_update, parameters);

		if (jsonTmp.contains("null")) {
			is_page_update = true;
		}
		return is_page_update;
	}
	
	/**
	 * 전체 다운로드
	 * @return
	 */
	public boolean update_AllPackage() {
		// Purchase of the whole set: writes state 2, with a second bound value of 1 labelled
		// WHERE.
		boolean is_page_update = false;
		String sql_update = m_LoadData.get("update_AllPackage");
		JSONArray parameters = new JSONArray();
		parameters.put(2); // STATE
		parameters.put(1); // WHERE
		parameters.put(m_LoadData.get("MK_CHECK_1"));
		parameters.put(m_LoadData.get("MK_CHECK_2"));
		parameters.put(m_LoadData.get("MK_CHECK_3"));
		String jsonTmp = DB_query(sql_update, parameters);

		if (jsonTmp.contains("null")) {
			is_page_update = true;
		}
		return is_page_update;
	}
	
	/**
	 * 전체 다운로드 취소
	 * @return
	 */
	public boolean update_AllPackage_Cancel() {
		// Cancel of the whole set writes state 1.
		boolean is_page_update = false;
		String sql_update = m_LoadData.get("update_AllPackage_Cancel");
		JSONArray parameters = new JSONArray();
		parameters.put(1); // STATE
		parameters.put(m_LoadData.get("MK_CHECK_1"));
		parameters.put(m_LoadData.get("MK_CHECK_2"));
		parameters.put(m_LoadData.get("MK_CHECK_3"));
		String jsonTmp = DB_query(sql_update, parameters);

		if (jsonTmp.contains("null")) {
			is_page_update = true;
		}
		return is_page_update;
	}
	
	public boolean update_Full_package(String markey) {
		// Binds state 2, the three check values, then the full key; the two-argument overload
		// binds the same order with a chosen state.
		boolean is_page_update = false;
		String sql_update = m_LoadData.get("update_Full_package");
		JSONArray parameters = new JSONArray();
		parameters.put(2); // STATE
		parameters.put(m_LoadData.get("MK_CHECK_1"));
		parameters.put(m_LoadData.get("MK_CHECK_2"));
		parameters.put(m_LoadData.get("MK_CHECK_3"));
		parameters.put(markey);
		String jsonTmp = DB_query(sql_update, parameters);

		if (jsonTmp.contains("null")) {
			is_page_update = true;
		}
		return is_page_update;
	}
	
	public boolean update_Full_package(String markey, int state) {
		
		boolean is_page_update = false;
		String sql_update = m_LoadData.get("update_Full_package");
		JSONArray parameters = new JSONArray();
		parameters.put(state); // STATE
		parameters.put(m_LoadData.get("MK_CHECK_1"));
		parameters.put(m_LoadData.get("MK_CHECK_2"));
		parameters.put(m_LoadData.get("MK_CHECK_3"));
		parameters.put(markey);
		String jsonTmp = DB_query(sql_update, parameters);

		if (jsonTmp.contains("null")) {
			is_page_update = true;
		}
		return is_page_update;

	}
	public boolean update_season_pack(String markey) {
		// This order differs from the cancel below: state 2, season key, the three check values,
		// then 1.
		boolean is_page_update = false;
		String sql_update = m_LoadData.get("update_season_pack");
		JSONArray parameters = new JSONArray();
		parameters.put(2); // STATE
		parameters.put(markey);
		parameters.put(m_LoadData.get("MK_CHECK_1"));
		parameters.put(m_LoadData.get("MK_CHECK_2"));
		parameters.put(m_LoadData.get("MK_CHECK_3"));
		parameters.put(1);
		
		String jsonTmp = DB_query(sql_update, parameters);

		if (jsonTmp.contains("null")) {
			is_page_update = true;
		}
		return is_page_update;

	}
	public boolean update_season_Cancel(String markey) {
		// Binds state 1, the three check values, then the season key, unlike update_season_pack,
		// so each loaded SQL must match its own order.
		boolean is_page_update = false;
		String sql_update = m_LoadData.get("update_season_Cancel");
		JSONArray parameters = new JSONArray();
		parameters.put(1); // STATE
		parameters.put(m_LoadData.get("MK_CHECK_1"));
		parameters.put(m_LoadData.get("MK_CHECK_2"));
		parameters.put(m_LoadData.get("MK_CHECK_3"));
		parameters.put(markey);

		String jsonTmp = DB_query(sql_update, parameters);

		if (jsonTmp.contains("null")) {
			is_page_update = true;
		}
		return is_page_update;
	}

	public boolean update_bundler(String market_key) {
		// Binds state 2, the market key, then 1.
		boolean is_bundle_update = false;
		String sql_update = m_LoadData.get("update_bundle");
		JSONArray parameters = new JSONArray();
		parameters.put(2); // STATE
		parameters.put(market_key);
		parameters.put(1);
		String jsonTmp = DB_query(sql_update, parameters);

		if (jsonTmp.contains("null")) {
			is_bundle_update = true;
		}
		return is_bundle_update;
	}

	public boolean update_Package(int i) {
		// Binds state 2, then the given value.
		boolean is_page_update = false;
		String sql_update = m_LoadData.get("update_Package");
		JSONArray parameters = new JSONArray();
		parameters.put(2);
		parameters.put(i);
		String jsonTmp = DB_query(sql_update, parameters);

		if (jsonTmp.contains("null")) {
			is_page_update = true;
		}
		return is_page_update;
	}
	
	/**
	 * 전체팩 마켓키에 속한 항목 중 state 1 인 항목 수
	 * 
	 * @param markey
	 * @return
	 */
	public int GetCanBuyCountOfFull(String markey){
		// Uses the same SQL as Get_Buy_Full_pack_count with state 1 instead of 2. It reads the
		// last row's "count(*)", which holds DB_query's row count.
		int count = -1;
		String sql_query = m_LoadData.get("Get_Buy_Full_pack_count");
		JSONArray parameters = new JSONArray();
		parameters.put(1);
		parameters.put(markey);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		try {
			array = new JSONArray(jsonTmp);
			if (array.getJSONObject(array.length() - 1).has("count(*)")) {
				count = array.getJSONObject(array.length() - 1).getInt("count(*)");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * 시즌팩 마켓키에 속한 항목 중 state 1 인 항목 수
	 * 
	 * @param markey
	 * @return
	 */
	public int GetCanBuyCountOfPart(String markey) {
		// Uses the same SQL as Get_Buy_pack_count with state 1 instead of 2.
		int count = -1;
		String sql_query = m_LoadData.get("Get_Buy_pack_count");
		JSONArray parameters = new JSONArray();
		parameters.put(1);
		parameters.put(markey);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		try {
			array = new JSONArray(jsonTmp);
			if (array.getJSONObject(array.length() - 1).has("count(*)")) {
				count = array.getJSONObject(array.length() - 1).getInt("count(*)");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	/**
	 * 시즌팩 마켓키에 속한 항목 중 state 2 인 항목 수
	 * @param markey
	 * @return
	 */
	public int Get_Buy_pack_count(String markey) {
		// Returns -1 when there are no rows.
		int count = -1;
		String sql_query = m_LoadData.get("Get_Buy_pack_count");
		JSONArray parameters = new JSONArray();
		parameters.put(2);
		parameters.put(markey);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		try {
			array = new JSONArray(jsonTmp);
			if (array.getJSONObject(array.length() - 1).has("count(*)")) {
				count = array.getJSONObject(array.length() - 1).getInt("count(*)");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}
	
	public int Get_Buy_Full_pack_count(String markey) {
		// Returns -1 when there are no rows.
		int count = -1;
		String sql_query = m_LoadData.get("Get_Buy_Full_pack_count");
		JSONArray parameters = new JSONArray();
		parameters.put(2);
		parameters.put(markey);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		try {
			array = new JSONArray(jsonTmp);
			if (array.getJSONObject(array.length() - 1).has("count(*)")) {
				count = array.getJSONObject(array.length() - 1).getInt("count(*)");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}

	public String Get_marketKey_page(int page_num) {
		// Returns the first row's market key for the page, or "" when there is none.
		String marketkey = "";
		String sql_query = m_LoadData.get("Get_marketKey_page");
		JSONArray parameters = new JSONArray();
		parameters.put(page_num);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		try {
			array = new JSONArray(jsonTmp);
			if (array.getJSONObject(0).has("marketkey")) {
				marketkey = array.getJSONObject(0).getString("marketkey");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return marketkey;
	}
	public String Get_season_marketKey_page(int page_num) {
		// Returns the first row's season key for the page, or "".
		String marketkey = "";
		String sql_query = m_LoadData.get("Get_season_marketKey_page");
		JSONArray parameters = new JSONArray();
		parameters.put(page_num);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		try {
			array = new JSONArray(jsonTmp);
			if (array.getJSONObject(0).has("season_marketkey")) {
				marketkey = array.getJSONObject(0).getString("season_marketkey");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return marketkey;
	}
	public String Get_Full_season_marketKey_page(int page_num) {
		// Returns the first row's full-pack key for the page, or "".
		String marketkey = "";
		String sql_query = m_LoadData.get("Get_Full_season_marketKey_page");
		JSONArray parameters = new JSONArray();
		parameters.put(page_num);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		try {
			array = new JSONArray(jsonTmp);
			if (array.getJSONObject(0).has("season_pack_marketkey")) {
				marketkey = array.getJSONObject(0).getString("season_pack_marketkey");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return marketkey;
	}
	public boolean Get_marketKey_Check(String markekey){
		// True when the first row has a market key. No rows makes the parse throw, and that
		// failure is ignored, leaving false.
		boolean is_check = false;
		String sql_query = m_LoadData.get("Get_marketKey");
		JSONArray parameters = new JSONArray();
		parameters.put(markekey);
		String jsonTmp = DB_query(sql_query, parameters);
		
		try {
			JSONArray array = new JSONArray(jsonTmp);
			if (array.getJSONObject(0).has("marketkey")) {
				is_check = true;
			}
		} catch (JSONException e) {

		}
		return is_check;
	}
	
	public boolean Get_season_marketKey_Check(String markekey){
		// Same test on the season key column.
		boolean is_check = false;
		String sql_query = m_LoadData.get("Get_season_marketKey");
		JSONArray parameters = new JSONArray();
		parameters.put(markekey);
		String jsonTmp = DB_query(sql_query, parameters);
		
		try {
			JSONArray array = new JSONArray(jsonTmp);
			if (array.getJSONObject(0).has("season_marketkey")) {
				is_check = true;
			}
		} catch (JSONException e) {
			
		}
		return is_check;
	}
	
	public boolean Get_Full_season_marketKey_Check(String markekey){
		// Same test on the full-pack key column.
		boolean is_check = false;
		String sql_query = m_LoadData.get("Get_Full_season_marketKey");
		JSONArray parameters = new JSONArray();
		parameters.put(markekey);
		String jsonTmp = DB_query(sql_query, parameters);
		
		try {
			JSONArray array = new JSONArray(jsonTmp);
			if (array.getJSONObject(0).has("season_pack_marketkey")) {
				is_check = true;
			}
		} catch (JSONException e) {

		}
		return is_check;
	}

	/**
	 * After this every query method fails on the null map until SettingDB loads it again.
	 */
	public void Remove() {
		if (m_LoadData != null) {
			m_LoadData.clear();
			m_LoadData = null;	
		}
	}

	public boolean deleteAll()
	{
		// Closes first so the helper and database release the file before it is deleted.
		close();
		File db_path = mCtx.getDatabasePath("minicontainer.sqlite");
		// When deletion succeeds, the parent directory is recreated if needed so that open() can
		// create the file again. When deletion fails, which includes a file that doesn't exist,
		// the method returns false.
		if(db_path.delete())
		{
			String temp_ = mCtx.getDatabasePath("minicontainer.sqlite").getAbsolutePath();
			String new_path = temp_.substring(0,temp_.lastIndexOf("/")+1);
			File file = new File(new_path);
			
			if(!file.isDirectory())
				file.mkdir();
			
		}
		else
		{
			return false;
		}
		
		return true;
	}	


	public boolean DB_insertCount_Check() {
		boolean is_set = false;
		// True when the table's row count saved by is_Null differs from the asset's entry count.
		// For example, 40 rows against 42 entries gives true.
		if (DB_LIST_SIZE != getListSize()) {
			is_set = true;
		}
		return is_set;
	}

	public boolean CHECKDBFILE() {
		boolean is_File = false;
		
		try {
			// Tests for the older database file named DATABASE_NAME, not minicontainer.sqlite.
			File C = mCtx.getDatabasePath("data");
			is_File = C.exists();
		} catch (Exception e) {
			is_File = false;
		}
		
		return is_File;
	}

	/**
	 * Chooses between migrating from the older database and rebuilding the current one from the
	 * asset plus recorded purchases.
	 */
	public void UPDATA() {

		ArrayList<HashMap<String, String>> id_marketkey = new ArrayList<HashMap<String, String>>();

		// Migration runs only when the old file exists and the saved version equals
		// DATABASE_VERSION.
		if (CHECKDBFILE() && isVerSionEquals()) {
			// New rows are seeded first, so the state updates below have URLs to match.
			setDB();
			// 예전 DB("data")의 상태값을 현재 DB로 옮김
			DatabaseHelper helper = new DatabaseHelper(mCtx);
			// A local handle on the old "data" file; it shadows the field, which stays on
			// minicontainer.sqlite.
			SQLiteDatabase mDb = helper.getWritableDatabase(); // SQLite
			// The old table uses different column names; positions 0, 2, 4 and 5 below are _id,
			// state, url and marketkey.
			Cursor c = mDb.query(DATABASE_TABLE, new String[] { "_id", "name", "state", "page", "url", "marketkey" }, null, null, null, null, null);
			if (c.moveToFirst()) {
				do {

					if(c.getString(5) != null){
						// Rows keyed with MK_CHECK_1 or MK_CHECK_2 move from state 1 to 2; every
						// other state is copied as it is.
						if (c.getString(5).equals(m_LoadData.get("MK_CHECK_1")) || c.getString(5).equals(m_LoadData.get("MK_CHECK_2"))) {
							if (c.getInt(2) == 1) { // 예전DB의 state 가 1 이면
								update_State_Note_URL(c.getString(4), 2);
							} else {
								update_State_Note_URL(c.getString(4), c.getInt(2));
							}
						} else {
							update_State_Note_URL(c.getString(4), c.getInt(2));
						}
					}else{
						// Without a key, only old rows with id 1 or 2 are promoted from state 1 to
						// 2, and their other states are not copied; rows with other ids copy their
						// state.
						if (c.getInt(0) == 1 || c.getInt(0) == 2) {
							if (c.getInt(2) == 1) { // 예전DB의 state 가 1 이면
								update_State_Note_URL(c.getString(4), 2);
							}
						}else{
							update_State_Note_URL(c.getString(4), c.getInt(2));
						}	
					}
					

				} while (c.moveToNext());

			}
			c.close();
			mDb.close();
			helper.close();
			// Deleting the old file makes later runs take the rebuild branch.
			File C = mCtx.getDatabasePath("data");
			if (C.delete()) {
				Log.d("IU", "delete complete");
			}
		} else {
			
			// Reseeds only if the current file was deleted; recorded purchases are reapplied
			// either way.
			if(deleteAll()){
				open();
				setDB();
			}
			
			PlayStoreIabUpata();
		}
	}
	public boolean isVerSionEquals(){
		// Compares the version saved by setDB with the current constant; when nothing is saved,
		// the result depends on the helper's default.
		return Save_Preferences.get_Int_LoadSave(KEY_DB_VERSION_LOAD, (Activity)mCtx) == DATABASE_VERSION ? true : false;
	}
	public void  PlayStoreIabUpata() {
		// For each row, applies the widest recorded purchase first: full key, then season key,
		// then single key. A key with a NULL column is missing from its record, so getString
		// throws and the remaining rows are skipped.
		String sql_query = m_LoadData.get("Get_All_Data");
			JSONArray parameters = new JSONArray();
			String jsonTmp = DB_query(sql_query, parameters);
			JSONArray JSON_Array = null;
			try {
				JSON_Array = new JSONArray(jsonTmp);
				
				for(int i=0; i<JSON_Array.length();i++){
					String MK = JSON_Array.getJSONObject(i).getString("marketkey");
					String SEASON_MK = JSON_Array.getJSONObject(i).getString("season_marketkey");
					String FULL_MK = JSON_Array.getJSONObject(i).getString("season_pack_marketkey");
					
					if(LoadValueIAB(FULL_MK) != null){		// 전체다운로드
						update_Full_package(FULL_MK);
						
					}else if(LoadValueIAB(SEASON_MK) != null){	// 시즌팩 다운로드
						update_season_pack(SEASON_MK);
						
					}else if(LoadValueIAB(MK) != null){		// 북 단위 다운로드
						update_State_Note(MK,2);
					}
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		
	}
	
	public void EVENT_UPDATA(){
		
		try{
			
			// When the event flag is set, rows matched by the MK_CHECK_2 key that are in state 1
			// are moved to state 2 by URL. A null list from Get_marketKeyList ends in an exception
			// that is ignored.
			if(Setting.IS_Event_Bundle_Open){
				
				ArrayList<String> mk_list = Get_marketKeyList(m_LoadData.get("MK_CHECK_2"));
				
				for(String b : mk_list){
					
					JSONObject obj = new JSONObject(b);
					
					if(obj.getInt("state") == 1){
						update_State_Note_URL(obj.getString("download_url"), 2);
					}else{
						continue;
					}
				}
			}
			
		}catch(Exception e){
			
		}
		
		
		
	}
	public void BuyUserPackageEvent(){
		
		// When this flag is set, every row from Get_All_Bundle_Cursor whose state is not 1 has its
		// season key passed to update_season_pack.
		if(Setting.IS_BuyPartUser_Give_SeasonPack){
			
			JSONArray jarray = Get_All_Bundle_Cursor();
			
			try{
				
				for(int i=0; i<jarray.length(); i++){
					
					JSONObject obj = jarray.getJSONObject(i);
					
					if(obj.getInt("state") != 1){
						update_season_pack(obj.getString("season_marketkey"));
					}else{
						continue;
					}
				}
				
				
			}catch(Exception e){
				e.printStackTrace();
			}			
		}
	}
	
	public ArrayList<String> Get_marketKeyList(String marketkey) {
		// Each returned row becomes its JSON text, and the list is sorted by that text. The result
		// is null when the query fails, when there are no rows (the parse of "" throws), or when
		// the text contains "null".
		String sql_query = m_LoadData.get("Get_marketKey");
		
		ArrayList<String> m_list = new ArrayList<String>();
		
		JSONArray parameters = new JSONArray();
		parameters.put(marketkey);
		String jsonTmp = DB_query(sql_query, parameters);
		JSONArray array = null;
		try {
			if(jsonTmp != null){
				
				if(jsonTmp.contains("null")){
					return null;
				}else{
					
					array = new JSONArray(jsonTmp);
					
					for(int i=0; i<array.length(); i++){
						m_list.add(array.getJSONObject(i).toString());
					}
					
					
					Collections.sort(m_list);
					
					return m_list;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			
			return null;
		}
		
		return null;
	
	}
	
	public void BundleURL_UPDATE(){
		
		// Rows whose download_url contains this file name get the Path of the asset's first entry.
		String BUNDLE = "poli_mov_paint.zip";
		JSONArray jsa = Get_All_Bundle_Cursor_FREE_AND_EVENT();
		
		try{
			
			String setUrl = "";
			JSONObject obj = null;
			// Path of the asset's first entry, which becomes the new URL for the matching rows.
			JSONArray URL_List =  BundlerArray();
			setUrl = URL_List.getJSONObject(0).getString("Path");
			for(int i=0; i<jsa.length(); i++){
				
				 obj = jsa.getJSONObject(i);
				
				if(obj.getString("download_url").contains(BUNDLE)){
					update_url(obj.getString("download_url"), setUrl);
				}	
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		
	}
	
	public boolean update_url(String before_url,String change_url){
		boolean is_url_update = false;
		// Fixed SQL that rewrites every matching URL; parameters are the new value, then the old.
		String sql_update = "update status set download_url=? where download_url=?";
		JSONArray parameters = new JSONArray();
		parameters.put(change_url);
		parameters.put(before_url);
		String jsonTmp = DB_query(sql_update, parameters);
		
		if(jsonTmp.contains("null")){
			is_url_update = true;
		}
		
		return is_url_update;
	}
	
		public boolean update_itemkey_1(String before_key,String change_key){
			
			boolean is_url_update = false;
			// Rewrites every row holding the old single market key; parameters are the new key,
			// then the old.
			String sql_update = "update status set marketkey=? where marketkey=?";
			
			JSONArray parameters = new JSONArray();
			parameters.put(change_key);
			parameters.put(before_key);
			String jsonTmp = DB_query(sql_update, parameters);
			
			if(jsonTmp.contains("null")){
				is_url_update = true;
			}
			
			return is_url_update;
		}
		
		public boolean update_itemkey_2(String before_key,String change_key){
			
			boolean is_url_update = false;
			// Same, for the season key column.
			String sql_update = "update status set season_marketkey=? where season_marketkey=?";
			
			JSONArray parameters = new JSONArray();
			parameters.put(change_key);
			parameters.put(before_key);
			String jsonTmp = DB_query(sql_update, parameters);
			
			if(jsonTmp.contains("null")){
				is_url_update = true;
			}
			
			return is_url_update;
		}
		
		public boolean update_itemkey_3(String before_key,String change_key){
			
			boolean is_url_update = false;
			// Same, for the full-pack key column.
			String sql_update = "update status set season_pack_marketkey=? where season_pack_marketkey=?";
			
			JSONArray parameters = new JSONArray();
			parameters.put(change_key);
			parameters.put(before_key);
			String jsonTmp = DB_query(sql_update, parameters);
			
			if(jsonTmp.contains("null")){
				is_url_update = true;
			}
			
			return is_url_update;
		}
	/**
	 * 마켓별 설정 파일로부터 읽어들인 데이터를 JSONArray로 바환해주는 함수
	 * 
	 * @return JSONArray
	 */
	public JSONArray BundlerArray() {
		// Returns an empty array, never null, when the asset can't be opened or parsed, or when
		// the market code is not recognised.
		JSONArray orederobj = new JSONArray();
		InputStream inputStream_ = null;

		String key = NativeMethod.getAESKey(AppHashKey());
		try {
			AssetManager assetManager = BmaPageOption.getinstance().shareActivity.getAssets();
			// 1000: 구글, 2000: 삼성, 3000: 아마존
			switch (Setting.MARTKET_SETTING){
			case 1000:
				if(Setting.debug == true)
					inputStream_ = assetManager.open("google_setup_debug.txt");
				else
					inputStream_ = AES2.inputsreamcrypt(assetManager.open("setup_1_google.txt"), key);
				break;
			case 2000:
				if(Setting.debug == true)
					inputStream_ = assetManager.open("samsung_setup_debug.txt");
				else
					inputStream_ = AES2.inputsreamcrypt(assetManager.open("setup_1_samsung.txt"), key);
				break;
			case 3000:
				if(Setting.debug == true)
					inputStream_ = assetManager.open("amazon_setup_debug.txt");
				else
					inputStream_ = AES2.inputsreamcrypt(assetManager.open("setup_1_amazon.txt"), key);
				break;
			}
			
			StringBuilder total = new StringBuilder();
			byte[] buffer = new byte[inputStream_.available()];
			while (true) {
				int length = inputStream_.read(buffer);
				if (length == -1) {
					break;
				}
				total.append(new String(buffer, 0, length));
			}
			orederobj = new JSONArray(total.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return orederobj;
	}
	
	/**
	 * 마켓별 설정 파일로부터 읽어들인 데이터를 JSONArray로 바환해주는 함수
	 * 
	 * @return JSONArray
	 */
	public JSONArray BundlerArray(boolean is_update) {
		// Only a non-debug Google build looks at is_update, which chooses a separate asset; every
		// other case reads the same file as BundlerArray().
		JSONArray orederobj = new JSONArray();
		InputStream inputStream_ = null;

		String key = NativeMethod.getAESKey(AppHashKey());
		try {
			AssetManager assetManager = BmaPageOption.getinstance().shareActivity.getAssets();
			// 1000: 구글, 2000: 삼성, 3000: 아마존
			switch (Setting.MARTKET_SETTING){
			case 1000:
				
				if(Setting.debug == true)
					inputStream_ = assetManager.open("google_setup_debug.txt");
				else{
					
					if(is_update)
						inputStream_ = AES2.inputsreamcrypt(assetManager.open("setup_1_google_befor.txt"), key);
					else
						inputStream_ = AES2.inputsreamcrypt(assetManager.open("setup_1_google.txt"), key);
					
				}
				break;
			case 2000:
				if(Setting.debug == true)
					inputStream_ = assetManager.open("samsung_setup_debug.txt");
				else
					inputStream_ = AES2.inputsreamcrypt(assetManager.open("setup_1_samsung.txt"), key);
				break;
			case 3000:
				if(Setting.debug == true)
					inputStream_ = assetManager.open("amazon_setup_debug.txt");
				else
					inputStream_ = AES2.inputsreamcrypt(assetManager.open("setup_1_amazon.txt"), key);
				break;
			}
			
			StringBuilder total = new StringBuilder();
			byte[] buffer = new byte[inputStream_.available()];
			while (true) {
				int length = inputStream_.read(buffer);
				if (length == -1) {
					break;
				}
				total.append(new String(buffer, 0, length));
			}
			orederobj = new JSONArray(total.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return orederobj;
	}
	
	
	
	/**
	 * SHA-1 of the first signing certificate, Base64-encoded with Base64.DEFAULT, which adds a
	 * line break at the end. The result is null on any failure.
	 */
	public String AppHashKey(){
		Context context = mCtx.getApplicationContext();
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();
		int flags = PackageManager.GET_SIGNATURES;
		String hashKey = null;
		try {
			Signature signature = pm.getPackageInfo(packageName, flags).signatures[0];
			MessageDigest md = MessageDigest.getInstance("SHA1");
			md.update(signature.toByteArray());
			hashKey = Base64.encodeToString(md.digest(), Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();
			hashKey = null;
		}
			return hashKey;
	}
	
	/**
	 * A purchase stores the encrypted key under the key itself in the "IAB" preferences, while
	 * false removes the entry. LoadValueIAB later treats any stored value as purchased.
	 */
	public void setIabItemState(String key,boolean is_buy){
		
		if(is_buy){
			
			String obj = AES2.encryptString(key, NativeMethod.getAESKey(AppHashKey()));
			
			SharedPreferences get_iab_pref = mCtx.getSharedPreferences("IAB",0);
			
			SharedPreferences.Editor edit = get_iab_pref.edit();
			edit.putString(key, obj);
			edit.commit();		
			// Clearing the editor after commit only marks a later commit, and none follows, so the
			// stored values are kept.
			edit.clear();
			
		}else{
			
			SharedPreferences get_iab_pref = mCtx.getSharedPreferences("IAB",0);
			SharedPreferences.Editor edit = get_iab_pref.edit();
			
			edit.remove(key);
			edit.commit();		
			edit.clear();
		}
	}
	
	/**
	 * Returns null when nothing is stored for the key; PlayStoreIabUpata treats any non-null value
	 * as purchased.
	 */
	public String LoadValueIAB(String marketkey){
		SharedPreferences get_iab_pref = mCtx.getSharedPreferences("IAB",0);
		String state = get_iab_pref.getString(marketkey,null);
		
		return state;
	}
	

}
