/*
 * Runs Google Play in-app billing through IabHelper and keeps local purchase state in DbAdapter in
 * step with a receipt server. set_Google_InApp must run first, because it creates the helper, the
 * pending-receipt map and the price info that every other method uses. Three inventory listeners
 * gather owned purchases into m_server_requestMap, keyed by market key. They send the purchases as
 * one batch through SendReceipt, and a matching interfaceReceipt field reads the server's reply
 * per product to grant or revoke items. A fresh purchase goes instead from onIabPurchaseFinished
 * to SendReceipt.HttpPostData, and its result comes back to this object's own
 * interfaceReceipt_Complete. Most paths end by sending empty message 10 to the shared activity's
 * mainHandler.
 */
package IU.BillingClass;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;

import IU.Util.ContainerMessage;
import IU.Util.IU_Tools;
import IU.Util.Setting;
import IU.Utill_interface.PurchaseListener;

import Welretec.PriceDataCallBack;
import Welretec.SendReceipt;
import Welretec.inapp_sale_info;
import Welretec.interfacePriceData;
import Welretec.interfaceReceipt;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Message;

import billing.db.DbAdapter;

import taltemex.cont.lava_tv.ContainerActivity;
import taltemex.cont.lava_tv.R;

import com.google.billing.IabHelper;
import com.google.billing.IabResult;
import com.google.billing.Inventory;
import com.google.billing.Purchase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the setup and purchase callbacks of IabHelper as well as the price and receipt
 * callbacks. The class-level interfaceReceipt_Complete handles only a single new purchase; the
 * restore and check batches use the anonymous interfaceReceipt fields below.
 */
public class Google_InApp extends BillingManager implements IabHelper.OnIabSetupFinishedListener , IabHelper.OnIabPurchaseFinishedListener , interfacePriceData , interfaceReceipt {
	/**
	 * Passed to the IabHelper constructor in set_Google_InApp.
	 */
	public static final String InAppKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";	

	
	/***********************
	 * 아이템의 등급 및 구매 완료코드 
	 */
	private static final int FULLFACK = 111111 ; // 전권 패키지 
	/**
	 * FULLFACK, SEASON and PART are the division codes stored in each BuyData. BuyCancel and
	 * BuyUpData switch on them, so any other value makes no DB change there.
	 */
	private static final int SEASON = 111112 ; // 시즌 패키지 
	private static final int PART = 111113 ; // 소분류 패키지 
	/**************************/
	
	/*************
	 * <code>RESULT_COMPLETE_CODE=1000</code>
	 */
	private static final int RESULT_COMPLETE_CODE = 1000 ;
	/*************************/
	
	
	/*******************
	 * JSON KEY VALUE 
	 * 
	 * <code>REQUEST_JSON_NAME=restoredata</code>
	 * 
	 * <code>>REQUEST_PID_KEY=product_id</code>
	 * 
	 * <code>REQUEST_PACK_KEY=package_name</code>
	 * 
	 * <code>REQUEST_TOKEN_KEY=purchase_token</code>
	 * 
	 * <code>CLIENT_ID_KEY=client_id</code>
	 * 
	 * <code>REQUEST_TIME=purchase_date</code>
	 * 
	 * <code>TRANSACTION_ID_KEY=transaction_id</code>
	 * 
	 * <code>VER_KEY=ver</code>
	 * 
	 * <code>BID_KEY=bid</code>
	 * 
	 * <code>DEBUG_KEY=debug</code>
	 * 
	 * <code>REAUST_JSON_KEY=restore</code>
	 * 
	 *
	 */
	private static final String REQUEST_JSON_NAME = "restoredata";
	/**
	 * Keys of each per-purchase JSON entry built by CreateJsonData. REQUEST_PID_KEY is also read
	 * back from each server reply entry to find the matching map entry.
	 */
	private static final String REQUEST_PID_KEY     = "product_id";
	private static final String REQUEST_PACK_KEY    = "package_name";
	private static final String REQUEST_TOKEN_KEY   = "purchase_token";
	private static final String REQUEST_TIME        = "purchase_date";
	private static final String CLIENT_ID_KEY       = "client_id";
	private static final String TRANSACTION_ID_KEY  = "transaction_id";
	private static final String VER_KEY             = "ver";
	private static final String BID_KEY             = "bid";
	private static final String DEBUG_KEY           = "debug";
	/**
	 * Passed as the first HackingCheck argument, while REQUEST_JSON_NAME wraps the array of
	 * entries in the request body.
	 */
	private static final String REAUST_JSON_KEY     = "restore";
	/**
	 * Read from each server reply entry. The value is filtered by IU_Tools.number and then parsed
	 * as an int, which is compared with 1000.
	 */
	private static final String REQUEST_RESULT      = "result";
	/*************************************/
	
	private static final int requestCode                     = 10001;
	/**
	 * Null until set_Google_InApp runs; every purchase or query call goes through it.
	 */
	private IabHelper inappHelper                            = null;
	/**
	 * Gets StartCall once the startup billing check is done, and UpdataPurchase after purchases,
	 * re-buys and restores.
	 */
	private PurchaseListener purcaselistener                 = null;
	private ContainerActivity m_Activity                     = null;
	/**
	 * Built with this object as its callback, so price loading can end in purchaseCall.
	 */
	private inapp_sale_info inapp_price_data                 = null ;
	
	/*****
	 * Purchase Data Hash Map
	 */
	private HashMap<String, BuyData> m_server_requestMap  = null;

	/***************
	 * buy_key (is market_Key)
	 * 
	 * 
	 */
	private String purchase_id  = "" ;
	
	public boolean CBCall = false ;
	
	
	/**
	 * Returns null before set_Google_InApp has run.
	 */
	public inapp_sale_info getInapp_price_data() {
		return this.inapp_price_data;
	}
	
	
	
	/**
	 * The map is created before startSetup because the setup callback may start CheckBilling,
	 * which fills the map. inapp_price_data is assigned only after startSetup has been called.
	 */
	public void set_Google_InApp(PurchaseListener Call, ContainerActivity Activity , boolean billingcheck) {
		m_server_requestMap = new HashMap<String, BuyData>();
		m_Activity = Activity;
		setBillingCheck(billingcheck);
		purcaselistener = Call;
		inappHelper = new IabHelper(m_Activity, InAppKey);
		inappHelper.startSetup(this);
		inapp_price_data = new inapp_sale_info(this , m_Activity) ;
	}
	
	@Override
	public void onIabSetupFinished(IabResult result) {
		// On setup failure the app is marked started without calling StartCall. On success it
		// either runs the inventory check, whose listener calls StartCall later, or calls
		// StartCall at once when checking is off.
		if (!result.isSuccess()) {
			// Google Play를설치하지 않은 상태 , in-App Billing을 지원하지 않는 버전이라면
			// Not Support
			BmaPageOption.getinstance().shareActivity.is_AppStart=true;
			BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
		} else {
			/******************
			 * 빌링 상태 체크..
			 */
			if(isBillingCheck()){
				CheckBilling();
			}else{
				BmaPageOption.getinstance().shareActivity.is_AppStart=true;
				BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
				
				purcaselistener.StartCall();
			}
			/***************************************/
		}
	}
	
	/***********************
	 * 구매시작 
	 * 
	 * @param buy_key
	 */
	public void purchase(String buy_key) {
		
		
		// Kept so that purchaseCall(11111) can relaunch the flow with this key once price data has
		// loaded, and cleared when a receipt result 1000 or 20000 arrives.
		purchase_id = buy_key ;
		try {
			// With prices already loaded the flow starts at once. Otherwise only the price load is
			// started here, and no purchase flow is launched in this call.
			if(inapp_price_data.Check_priceData()){
				inappHelper.launchPurchaseFlow(m_Activity , purchase_id, requestCode, this);
				
			}else{
				inapp_price_data.Sale_data(inappHelper, DbAdapter.getInstance(),true) ;
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// Both catch blocks pass the helper a null result for requestCode, then show the
			// account toast and send message 10.
			inappHelper.handleActivityResult(requestCode, Activity.RESULT_OK, null);
			ContainerMessage.getinstance().Toast(R.string.google_account);
			BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
		} catch (Exception e) {
			e.printStackTrace();
			inappHelper.handleActivityResult(requestCode, Activity.RESULT_OK, null);
			ContainerMessage.getinstance().Toast(R.string.google_account);
			BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
		}
		
	}
	
	
	/**
	 * 시점에 따른 개별가격 설정 
	 * 
	 * @param call PriceDataCallBack interface
	 */
	public void SetPrice(PriceDataCallBack call){
		try {
			// Loads prices and hands the result to call, or calls it right away with the cached
			// inapp_price_data when it is already loaded.
			if(!inapp_price_data.Check_priceData()){
				inapp_price_data.Sale_data(inappHelper, DbAdapter.getInstance(),true,call);
			}else{
				call.priceData(inapp_price_data);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			inappHelper.handleActivityResult(requestCode, Activity.RESULT_OK, null);
			ContainerMessage.getinstance().Toast(R.string.google_account);
			BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
		} catch (Exception e) {
			e.printStackTrace();
			inappHelper.handleActivityResult(requestCode, Activity.RESULT_OK, null);
			ContainerMessage.getinstance().Toast(R.string.google_account);
			BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
		}
	}
	
	/**
	 * 구매 내역 복원 조회 
	 */
	public void InitBillingData(){
		try {
			// The result arrives in the InitBillingData listener, which sends owned purchases to
			// Hacking_Restore.
			inappHelper.queryInventoryAsync(InitBillingData);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			inappHelper.handleActivityResult(requestCode, Activity.RESULT_OK, null);
			ContainerMessage.getinstance().Toast(R.string.google_account);
			BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
		} catch (Exception e) {
			e.printStackTrace();
			inappHelper.handleActivityResult(requestCode, Activity.RESULT_OK, null);
			ContainerMessage.getinstance().Toast(R.string.google_account);
			BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
		}
	}
	
	/**
	 * 빌링 상태 체크 조회 
	 */
	public void CheckBilling(){
		try {
			// Used during startup; the result arrives in the CheckBilling listener field, which
			// sends owned purchases to Hacking_ReciptCheck.
			inappHelper.queryInventoryAsync(CheckBilling);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			inappHelper.handleActivityResult(requestCode, Activity.RESULT_OK, null);
			ContainerMessage.getinstance().Toast(R.string.google_account);
			BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
		} catch (Exception e) {
			e.printStackTrace();
			inappHelper.handleActivityResult(requestCode, Activity.RESULT_OK, null);
			ContainerMessage.getinstance().Toast(R.string.google_account);
			BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
		}
	}
	
	
	
	
	/**
	 * Startup check. For each package row it tests the keys in priority order
	 * (season_pack_marketkey, then season_marketkey, then marketkey), and only the first owned key
	 * is recorded, with its division, and marked owned in the DB. For example, a row owning only
	 * season_marketkey yields one SEASON BuyData under that key.
	 */
	IabHelper.QueryInventoryFinishedListener CheckBilling =  new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
			if(result.isFailure()){
				
				purcaselistener.StartCall();
				BmaPageOption.getinstance().shareActivity.is_AppStart=true;
				BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
			}else{
				try {
					JSONArray temp = DbAdapter.getInstance().Get_All_Package_Cursor();
					if(temp!=null){
						for(int i =0 ; i < temp.length() ; i++ ){
							JSONObject jsonobject =temp.getJSONObject(i);
							if(inventory.hasPurchase(jsonobject.getString("season_pack_marketkey"))){
								Purchase purchase = inventory.getPurchase(jsonobject.getString("season_pack_marketkey"));
								if(purchase!=null)  {
									BuyData buy = new BuyData( Google_InApp.FULLFACK, purchase ,jsonobject.getString("season_pack_marketkey") );
									Receipt_DataAdd(jsonobject.getString("season_pack_marketkey"),buy);
									DbAdapter.getInstance().setIabItemState(jsonobject.getString("season_pack_marketkey"), true);
								}
							}else if(inventory.hasPurchase(jsonobject.getString("season_marketkey"))){
								Purchase purchase = inventory.getPurchase(jsonobject.getString("season_marketkey"));
								if(purchase!=null) {
									BuyData buy = new BuyData( Google_InApp.SEASON, purchase ,jsonobject.getString("season_marketkey") );
									Receipt_DataAdd(jsonobject.getString("season_marketkey"),buy);
									DbAdapter.getInstance().setIabItemState(jsonobject.getString("season_marketkey"), true);
								}
							}else if(inventory.hasPurchase(jsonobject.getString("marketkey"))){
								Purchase purchase = inventory.getPurchase(jsonobject.getString("marketkey"));
								if(purchase!=null)  {
									BuyData buy = new BuyData( Google_InApp.PART, purchase ,jsonobject.getString("marketkey") );
									Receipt_DataAdd(jsonobject.getString("marketkey"),buy);
									DbAdapter.getInstance().setIabItemState(jsonobject.getString("marketkey"), true);
								}
							}else{
								// Reached only when none of the three keys is owned, and only the
								// row's marketkey is reset; the other two keys are left unchanged.
								Purchasde_the_bundleCancel(jsonobject.getString("marketkey"));
							}
						}
						// Walks every entry still in the map, including any left by an earlier
						// batch, because entries are removed only when a server reply names them.
						Set m_set = m_server_requestMap.entrySet() ;
						Iterator iter = m_set.iterator() ;
						JSONObject	m_jsonobject = new JSONObject();
						JSONArray m_jsonarray = new JSONArray();
						while(iter.hasNext()) {
							Map.Entry temp_entry = (Map.Entry)iter.next();
							String m_productid = ((BuyData)temp_entry.getValue()).getPurchase().getSku() ;
							String m_purchasepackage_name = ((BuyData)temp_entry.getValue()).getPurchase().getPackageName() ;
							String m_necessaryToken = ((BuyData)temp_entry.getValue()).getPurchase().getToken() ;
							// With debug_value 0 the real order id is sent. Otherwise a test id is
							// built from the purchase time, e.g. time 12345 gives
							// "testreceipt12345".
							String m_resipt_id = Setting.getInstance().debug_value ==0 ? ((BuyData)temp_entry.getValue()).getPurchase().getOrderId() : "testreceipt"+((BuyData)temp_entry.getValue()).getPurchase().getPurchaseTime() ;
							String m_purachse_time = "" + ((BuyData)temp_entry.getValue()).getPurchase().getPurchaseTime() ;
							m_jsonarray.put(CreateJsonData(m_productid, m_purchasepackage_name, m_necessaryToken, m_resipt_id, m_purachse_time));
						}
						
						// With at least one entry the batch goes to the server and
						// Hacking_ReciptCheck later marks the app started; with none the app is
						// marked started here.
						if(m_jsonarray.length() != 0) {
							m_jsonobject.put(REQUEST_JSON_NAME, m_jsonarray);
							new SendReceipt(m_Activity).HackingCheck(REAUST_JSON_KEY, m_jsonobject.toString(), Hacking_ReciptCheck);
						}else{
							BmaPageOption.getinstance().shareActivity.is_AppStart=true;
							BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					BmaPageOption.getinstance().shareActivity.is_AppStart=true;
					BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
					}
					// Runs after the try/catch on every success outcome, including a null package
					// list and a JSON error, and before any server reply arrives.
					purcaselistener.StartCall();
			}
		}
	};
	
	/**********************
	 * Receipt Check Interface
	 */
	interfaceReceipt Hacking_ReciptCheck=new interfaceReceipt() {
		
		// Ignores code and checks each reply entry separately: any result other than 1000 reverts
		// that item through BuyCancel, using the division stored in the map. An exception ends the
		// loop, leaving the remaining entries in the map, but the app is still marked started.
		public synchronized void interfaceReceipt_Complete(int code , String receipt) {
			/***********************
			 * 결제 비정상 결과 처리  
			 */
			try {
				JSONArray m_jsonarray = new JSONArray(receipt);
				for(int i = 0 ; i < m_jsonarray.length() ; i++) {
					JSONObject m_jsonobject = m_jsonarray.getJSONObject(i);
					String m_productid = m_jsonobject.getString(REQUEST_PID_KEY);
					String m_result = m_jsonobject.getString(REQUEST_RESULT);
					// The map is keyed by market key while the reply gives the SKU sent in the
					// request. The two match because each Purchase was fetched from the inventory
					// by that same key.
					int m_is_Division = m_server_requestMap.get(m_productid).getmDivision();
					String m_sKey = m_server_requestMap.get(m_productid).getPurchase().getSku();
					int Check_code = Integer.parseInt(IU_Tools.getinstance().number(m_result));
					if(Check_code != 1000) {
						BuyCancel(m_is_Division, m_sKey);
					}
					// Removed after handling so that later batches do not resend it.
					m_server_requestMap.remove(m_productid);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			BmaPageOption.getinstance().shareActivity.is_AppStart=true;
			BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
			
		}
	} ;
	
	
	
	
	/***********************
	* 중복구매시 구매를 실행하기 위해 사용되는 부분입니다. 
	**/
	IabHelper.QueryInventoryFinishedListener reBilling =  new IabHelper.QueryInventoryFinishedListener() {
		// Reached from onIabPurchaseFinished on response 7. Unlike CheckBilling it sets no DB
		// state and cancels nothing; it only gathers owned purchases, first match per row, for
		// Hacking_ReBuy.
		public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
			if(result.isFailure()){
					purcaselistener.UpdataPurchase("");
				}else{
				try {
					Message msg= new Message();
					msg.what=9;
					msg.arg1=R.string.BuyMessage;
					BmaPageOption.getinstance().shareActivity.mainHandler.sendMessage(msg);
				JSONArray temp = DbAdapter.getInstance().Get_All_Package_Cursor();
				if(temp!=null){
					for(int i =0 ; i < temp.length() ; i++ ){
						JSONObject jsonobject =temp.getJSONObject(i);
						if(inventory.hasPurchase(jsonobject.getString("season_pack_marketkey"))){
							Purchase purchase = inventory.getPurchase(jsonobject.getString("season_pack_marketkey"));
							if(purchase!=null)  {
								BuyData buy = new BuyData( Google_InApp.FULLFACK, purchase );
								Receipt_DataAdd(jsonobject.getString("season_pack_marketkey"),buy);
							}
						}else if(inventory.hasPurchase(jsonobject.getString("season_marketkey"))){
							Purchase purchase = inventory.getPurchase(jsonobject.getString("season_marketkey"));
							if(purchase!=null) {
								BuyData buy = new BuyData( Google_InApp.SEASON, purchase );
								Receipt_DataAdd(jsonobject.getString("season_marketkey"),buy);
							}
						}else if(inventory.hasPurchase(jsonobject.getString("marketkey"))){
							Purchase purchase = inventory.getPurchase(jsonobject.getString("marketkey"));
							if(purchase!=null)  {
								BuyData buy = new BuyData( Google_InApp.PART, purchase );
								Receipt_DataAdd(jsonobject.getString("marketkey"),buy);
							}
						}
					}					
					Set m_set = m_server_requestMap.entrySet() ;
					Iterator iter = m_set.iterator() ;
					JSONObject	m_jsonobject = new JSONObject();
					JSONArray m_jsonarray = new JSONArray();
					while(iter.hasNext()) {
						Map.Entry temp_entry = (Map.Entry)iter.next();
						String m_productid = ((BuyData)temp_entry.getValue()).getPurchase().getSku() ;
						String m_purchasepackage_name = ((BuyData)temp_entry.getValue()).getPurchase().getPackageName() ;
						String m_necessaryToken = ((BuyData)temp_entry.getValue()).getPurchase().getToken() ;
						String m_resipt_id = Setting.getInstance().debug_value  ==0 ? ((BuyData)temp_entry.getValue()).getPurchase().getOrderId() : "testreceipt"+((BuyData)temp_entry.getValue()).getPurchase().getPurchaseTime() ;
						String m_purachse_time = "" + ((BuyData)temp_entry.getValue()).getPurchase().getPurchaseTime() ;
						m_jsonarray.put(CreateJsonData(m_productid, m_purchasepackage_name, m_necessaryToken, m_resipt_id, m_purachse_time));
					}
					// The empty branch shows a toast and sends message 10 but does not call
					// UpdataPurchase.
					if(m_jsonarray.length() != 0) {
						m_jsonobject.put(REQUEST_JSON_NAME, m_jsonarray);
						new SendReceipt(m_Activity).HackingCheck(REAUST_JSON_KEY, m_jsonobject.toString(), Hacking_ReBuy);
					}else{
						ContainerMessage.getinstance().Toast(R.string.Message_plaese_start);
						BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ContainerMessage.getinstance().Toast(R.string.Message_plaese_start);
				BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
				}
			}
		}
	};
	
	/*************
	 * Receipt Rebuy Interface
	 */
	interfaceReceipt Hacking_ReBuy=new interfaceReceipt() {
		// Entries are applied only when the overall code is 1000, and then each entry needs its
		// own result of 1000 for BuyUpData to grant it. The listener gets UpdataPurchase("") in
		// both branches.
		public synchronized void interfaceReceipt_Complete(int code , String receipt) {
			if(code==1000) {
			try {
				JSONArray m_jsonarray = new JSONArray(receipt);
				for(int i = 0 ; i < m_jsonarray.length() ; i++) {
					JSONObject m_jsonobject = m_jsonarray.getJSONObject(i);
					String m_productid = m_jsonobject.getString(REQUEST_PID_KEY);
					String m_result = m_jsonobject.getString(REQUEST_RESULT);
					
					int m_is_Division = m_server_requestMap.get(m_productid).getmDivision();
					String m_sKey = m_server_requestMap.get(m_productid).getPurchase().getSku();
					int Check_code = Integer.parseInt(IU_Tools.getinstance().number(m_result));
					if(Check_code == 1000) {
						BuyUpData(m_is_Division, m_sKey);
					}
					m_server_requestMap.remove(m_productid);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			ContainerMessage.getinstance().Toast(R.string.already_bundle);
			BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
			}else{
				ContainerMessage.getinstance().Toast(R.string.Message_plaese_start);
		 		BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
			}
			purcaselistener.UpdataPurchase("");
		}
	} ;
	
	/**********************
	 * receipt restore interface 
	 */
	interfaceReceipt Hacking_Restore=new interfaceReceipt() {
		// Same per-entry logic as Hacking_ReBuy, except that exceptions are dropped silently and
		// no toast is shown. UpdataPurchase and message 10 always follow.
		public synchronized void interfaceReceipt_Complete(int code , String receipt) {
			if(code==1000) {
				try {
					JSONArray m_jsonarray = new JSONArray(receipt);
					for(int i = 0 ; i < m_jsonarray.length() ; i++) {
						JSONObject m_jsonobject = m_jsonarray.getJSONObject(i);
						String m_productid = m_jsonobject.getString(REQUEST_PID_KEY);
						String m_result = m_jsonobject.getString(REQUEST_RESULT);
						int m_is_Division = m_server_requestMap.get(m_productid).getmDivision();
						String m_sKey = m_server_requestMap.get(m_productid).getPurchase().getSku();
						int Check_code = Integer.parseInt(IU_Tools.getinstance().number(m_result));
						if(Check_code == 1000) {
							BuyUpData(m_is_Division, m_sKey);
						}
						m_server_requestMap.remove(m_productid);
					}
				} catch (Exception e) {}
			}
			purcaselistener.UpdataPurchase("");
			BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
		}
	} ;
	/*******************
	 * Init Data Setting result
	 */
	IabHelper.QueryInventoryFinishedListener InitBillingData = new IabHelper.QueryInventoryFinishedListener() {
		// Restore query. Unlike CheckBilling, the three ifs are independent, so a row can add up
		// to three entries, e.g. owning both season_pack_marketkey and marketkey adds a FULLFACK
		// and a PART entry.
		public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
			
			if(result.isFailure()){
				ContainerMessage.getinstance().Toast(R.string.Message_plaese_start);
				BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
				}
				else{
					try {
						/*************
						 * Check List Message and Send..
						 */
						Message msg= new Message();
						msg.what=9;
						msg.arg1=R.string.BuyMessage;
						BmaPageOption.getinstance().shareActivity.mainHandler.sendMessage(msg);
						/*******************/
					JSONArray temp = DbAdapter.getInstance().Get_All_Package_Cursor();
					if(temp!=null){
						for(int i =0 ; i < temp.length() ; i++ ){
							JSONObject jsonobject =temp.getJSONObject(i);
							
							if(inventory.hasPurchase(jsonobject.getString("season_pack_marketkey"))){
								Purchase purchase = inventory.getPurchase(jsonobject.getString("season_pack_marketkey"));
								if(purchase!=null)  {
									BuyData buy = new BuyData( Google_InApp.FULLFACK, purchase );
									Receipt_DataAdd(jsonobject.getString("season_pack_marketkey"),buy);
								}
							} 
							if(inventory.hasPurchase(jsonobject.getString("season_marketkey"))){
								Purchase purchase = inventory.getPurchase(jsonobject.getString("season_marketkey"));
								if(purchase!=null) {
									BuyData buy = new BuyData( Google_InApp.SEASON, purchase );
									Receipt_DataAdd(jsonobject.getString("season_marketkey"),buy);
								}
							}
							if(inventory.hasPurchase(jsonobject.getString("marketkey"))){
								Purchase purchase = inventory.getPurchase(jsonobject.getString("marketkey"));
								if(purchase!=null)  {
									BuyData buy = new BuyData( Google_InApp.PART, purchase );
									Receipt_DataAdd(jsonobject.getString("marketkey"),buy);
								}
							}
						}
						
						Set m_set = m_server_requestMap.entrySet() ;
						Iterator iter = m_set.iterator() ;
						JSONObject	m_jsonobject = new JSONObject();
						JSONArray m_jsonarray = new JSONArray();
						while(iter.hasNext()) {
							Map.Entry temp_entry = (Map.Entry)iter.next();
							String m_productid = ((BuyData)temp_entry.getValue()).getPurchase().getSku() ;
							String m_purchasepackage_name = ((BuyData)temp_entry.getValue()).getPurchase().getPackageName() ;
							String m_necessaryToken = ((BuyData)temp_entry.getValue()).getPurchase().getToken() ;
							String m_resipt_id = Setting.getInstance().debug_value  ==0 ? ((BuyData)temp_entry.getValue()).getPurchase().getOrderId() : "testreceipt"+((BuyData)temp_entry.getValue()).getPurchase().getPurchaseTime() ;
							String m_purachse_time = "" + ((BuyData)temp_entry.getValue()).getPurchase().getPurchaseTime() ;
							m_jsonarray.put(CreateJsonData(m_productid, m_purchasepackage_name, m_necessaryToken, m_resipt_id, m_purachse_time));
						}
						// With no owned purchases the listener is told and a no-history toast is
						// shown instead of calling the server.
						if(m_jsonarray.length() != 0) {
							
							m_jsonobject.put(REQUEST_JSON_NAME, m_jsonarray);
							new SendReceipt(m_Activity).HackingCheck(REAUST_JSON_KEY, m_jsonobject.toString(), Hacking_Restore);
						}else{
							purcaselistener.UpdataPurchase("");
							ContainerMessage.getinstance().Toast(R.string.no_purchase_history);
							BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ContainerMessage.getinstance().Toast(R.string.Message_plaese_start);
		 			BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
					}
				}
			}
	};
	
	/************************
	 * 아이템 정보 및 구매 정보 저장   
	 * 
	 * @param m_Buyer_key
	 * @param buy
	 */
	public void Receipt_DataAdd(String m_Buyer_key,BuyData buy) {
		// The first BuyData stored for a key wins and later ones are ignored. Nothing is stored
		// before set_Google_InApp has created the map.
		if(m_server_requestMap != null ) {
			if(m_server_requestMap.containsKey(m_Buyer_key)) {
				// already stored
			}else{
				m_server_requestMap.put(m_Buyer_key, buy);
			}
		}
	}
	
	/*********************
	 * Data Send Set
	 * JSONObject(String productid , String packagename , String necessaryToken)
	 * 
	 * @param m_productId
	 * @param m_PackageName
	 * @param m_NecessaryToken
	 * @return
	 */
	public JSONObject CreateJsonData(String m_productId , String m_PackageName , String m_NecessaryToken ) {
		// Builds the three-key form of an entry. A JSONException is swallowed, so a partly filled
		// object can be returned.
		JSONObject jsonobject = new JSONObject();
		
		try{
			jsonobject.put(REQUEST_PID_KEY, m_productId);
			jsonobject.put(REQUEST_PACK_KEY, m_PackageName);
			jsonobject.put(REQUEST_TOKEN_KEY, m_NecessaryToken);
		} catch(Exception e){}
		
		return jsonobject;
	}
	
	/******************************************
	 * CreateJsonData(String productid , String packagename , String necessaryToken , String resipt_id , String purchase_time) 
	 * 
	 * @param m_productId
	 * @param m_PackageName
	 * @param m_NecessaryToken
	 * @param m_resipt_id 
	 * @param m_purchase_time
	 * @return
	 */
	public JSONObject CreateJsonData(String m_productId , String m_PackageName , String m_NecessaryToken , String m_resipt_id , String m_purchase_time) {
		JSONObject jsonobject = new JSONObject();
		
		try{
			// These defaults are sent if the package lookup below throws.
			String version = "1.0";
			int version_code = 1;
			try {
				     // Version data is read from the shared activity rather than from m_Activity.
				     PackageInfo i = BmaPageOption.getinstance().shareActivity.getPackageManager().getPackageInfo(BmaPageOption.getinstance().shareActivity.getPackageName(), 0);
				     version_code = i.versionCode;
				     version = i.versionName;
				} catch(Exception ex) {}
			
			SendReceipt sa = new SendReceipt(m_Activity);
			jsonobject.put(REQUEST_PID_KEY, m_productId);
			jsonobject.put(REQUEST_PACK_KEY, m_PackageName);
			jsonobject.put(REQUEST_PID_KEY, m_productId);
			jsonobject.put(REQUEST_TOKEN_KEY, m_NecessaryToken);
			jsonobject.put(TRANSACTION_ID_KEY, m_resipt_id);
			jsonobject.put(VER_KEY, version);
			// The bid field carries the same package name as package_name.
			jsonobject.put(BID_KEY, m_PackageName);	
			jsonobject.put(REQUEST_TIME, m_purchase_time);
			// debug_value is sent as a decimal string, e.g. 0 becomes "0".
			jsonobject.put(DEBUG_KEY, String.format("%d",Setting.getInstance().debug_value));
		} catch(Exception e){}
		
		return jsonobject;
	}
	
	
	/********************
	 * billing_code
	 *  FULLFACK : Full Buy Cancel
	 *  SEASON : Season Buy Cancel
	 *  PART : bundle Buy Cancel
	 *  
	 * @param billing_code
	 * @param m_sKey
	 */
	public void BuyCancel(int billing_code , String m_sKey) {
		// Each division reverts its own table through a cancel helper and then clears the item
		// state. An unknown code changes nothing.
		switch(billing_code) {
		case Google_InApp.FULLFACK:
			Purchasde_the_Full_BuyCancel(m_sKey);
			DbAdapter.getInstance().setIabItemState(m_sKey,false);
			break;
		case Google_InApp.SEASON:
			Purchasde_the_Season_Buy_Cancel(m_sKey);
			DbAdapter.getInstance().setIabItemState(m_sKey,false);
			break ;
		case Google_InApp.PART:
			Purchasde_the_bundleCancel(m_sKey);
			DbAdapter.getInstance().setIabItemState(m_sKey,false);
			break;
		}
	}
	
	/********************
	 * billing_code
	 *  FULLFACK : Full Buy 
	 *  SEASON : Season Buy 
	 *  PART : bundle Buy 
	 *  
	 * @param billing_code
	 * @param m_sKey
	 */
	public void BuyUpData(int billing_code , String m_sKey) {
		// Grants by division and sets the item state to true. BuyUserPackageEvent runs after the
		// switch even when the code matched no case.
		switch(billing_code) {
			case Google_InApp.FULLFACK:
				Purchased_the_Full(m_sKey);
				DbAdapter.getInstance().setIabItemState(m_sKey,true);
				break;
			case Google_InApp.SEASON:
				Purchase_the_Season(m_sKey);
				DbAdapter.getInstance().setIabItemState(m_sKey,true);
				break ;
			case Google_InApp.PART:
				Purchased_the_bundle(m_sKey);
				DbAdapter.getInstance().setIabItemState(m_sKey,true);
				break;
		}
		DbAdapter.getInstance().BuyUserPackageEvent() ;
		
	}
	
	
	
	
	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase info) {
		// All listed failure responses and any unlisted one send only message 10; response 7 is
		// the only one handled differently.
		if (result.isFailure()) {
			switch (result.getResponse()) {
			case -1005:
			case 1:
			case 3:
			case 5:
			case 6:
			case 8:
				BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
				break;
				
			case 7: // item already owned
				// Returns without sending message 10, because reBilling and Hacking_ReBuy send it
				// when they finish.
				inappHelper.queryInventoryAsync(reBilling);
				return;
			default:
				//결재 오류 		
				BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
			}
		} else {
			
			//결재 성공  
			Message msg= new Message();
			// On success the BuyMessage notice is shown first. HttpPostData then reports back to
			// this object's interfaceReceipt_Complete with the result code and receipt.
			msg.what=9;
			msg.arg1=R.string.BuyMessage;
			BmaPageOption.getinstance().shareActivity.mainHandler.sendMessage(msg);
			/*********************
			 * 결재 정보 전송
			 */
			new SendReceipt(m_Activity,inapp_price_data).HttpPostData(info,this);
			/**********************/
		}
	}
	
	
	
	

	@Override
	public void purchaseCall(int appId) {
		// -1111 shows a toast and closes the popup. 11111 relaunches the flow for the saved
		// purchase_id when it is non-empty. Any other value does nothing.
		if(appId==-1111){
			ContainerMessage.getinstance().Toast(R.string.Message_plaese_start);
			
			if(BmaManager.getInstance().popup!=null) BmaManager.getInstance().popup.xCallback();
		}else if(appId==11111){
			if (purchase_id != null && !purchase_id.equals("")) {
				 try {
					inappHelper.launchPurchaseFlow(m_Activity, purchase_id, requestCode, this);
					} catch (IllegalStateException e) {
						e.printStackTrace();
						inappHelper.handleActivityResult(requestCode, Activity.RESULT_OK, null);
						ContainerMessage.getinstance().Toast(R.string.google_account);
						if(BmaManager.getInstance().popup!=null) BmaManager.getInstance().popup.xCallback();
					} catch (Exception e) {
						e.printStackTrace();
						inappHelper.handleActivityResult(requestCode, Activity.RESULT_OK, null);
						ContainerMessage.getinstance().Toast(R.string.google_account);
						if(BmaManager.getInstance().popup!=null) BmaManager.getInstance().popup.xCallback();
					}
				}
		}
	}
	
	
	/************************************
	 * 아이템 구매완료에 대한 이벤트 처리 소스입니다. 
	 */
	
		private void Purchased_the_Full(String temp) {
			// Each of these helpers forwards one market key to a single DbAdapter update. The
			// cancel forms are used by BuyCancel and by CheckBilling's no-purchase branch.
			DbAdapter.getInstance().update_Full_package(temp);
		}

		private void Purchase_the_Season(String temp) {
			DbAdapter.getInstance().update_season_pack(temp);
		}
		
		private void Purchased_the_bundle(String marketKey) {
			DbAdapter.getInstance().update_bundler(marketKey);
		}
		
		private void Purchasde_the_bundleCancel(String marketKey) {
			// Writes state 1 for the key's row.
			DbAdapter.getInstance().update_State_Note(marketKey,1);
		}
		
		private void Purchasde_the_Season_Buy_Cancel(String marketKey) {
			DbAdapter.getInstance().update_season_Cancel(marketKey);
		}

		private void Purchasde_the_Full_BuyCancel(String marketKey) {
			// The two-argument update_Full_package with 1 is used for cancelling, while the
			// one-argument form in Purchased_the_Full grants.
			DbAdapter.getInstance().update_Full_package(marketKey,1);;
		}
		
		/**********************************
		 * Page purchase state update
		 * 
		 * @param page_id
		 */
		public void Purchased_the_page(int page_id) {
			try {
				// Sets the page state to 2; any exception is only printed.
				DbAdapter.getInstance().update_Page(page_id,2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	/**********************************
		 * Page purchase cancel
		 * 
		 * @param page_id
		 */
		public void Purchased_the_page_Cancel(int page_id) {
			try {
				// Any exception from the DB update is only printed.
				DbAdapter.getInstance().update_Page_Cancel(page_id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		/**********************************
		 * Google Server Update Complet
		 * 
		 * @param SKey
		 */
	public boolean Updata(String SKey) {
		
			// Tries the key as a full-pack key, then as a season key, then as a bundle key, and
			// grants the first match. For example, a key found only by Get_season_marketKey_Check
			// runs Purchase_the_Season and returns true. It returns false when none match.
			if (DbAdapter.getInstance().Get_Full_season_marketKey_Check(
							SKey)) {
				Purchased_the_Full(SKey);
				return true ;
			} else {
				if (DbAdapter.getInstance().Get_season_marketKey_Check(
							SKey)) {
					Purchase_the_Season(SKey);
					return true ;
				} else {
					if (DbAdapter.getInstance().Get_marketKey_Check(SKey)) {
						Purchased_the_bundle(SKey);
						return true ;
					} 
				}
			}
			
		return false ;
	}

	/**
	 * Returns null before set_Google_InApp has run.
	 */
	public IabHelper getInappHelper() {
		return inappHelper ;
	}

	/**********************
	 * purchaseResult Check Interface
	 */
	@Override
	public void interfaceReceipt_Complete(int code , String receipt) {
		
		// For 1000 the receipt string is used as the market key passed to Updata, the listener is
		// notified and purchase_id is cleared; an empty receipt skips all three. 20000 shows a
		// toast, closes the popup and clears purchase_id. -1111 and 3000 do nothing.
		switch(code){
		case RESULT_COMPLETE_CODE : 
			if(receipt!=null && receipt.length()>0){
				Updata(receipt);
				purcaselistener.UpdataPurchase(receipt);
				purchase_id ="";
			}
			break;
		case -1111:
			
			break;
		case 20000:
			ContainerMessage.getinstance().Toast(R.string.Message_plaese_start);
			if(BmaManager.getInstance().popup!=null) BmaManager.getInstance().popup.xCallback();
			purchase_id="";
			break;
		case 3000:
			break;
		}
		
		// Sent after every code, including unlisted ones.
		BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
	}
	
}
