/*
 * Builds a list of store product ids from the settings flags and the package table, then asks the
 * IabHelper for their details asynchronously. Each product's price is kept in two maps: one with
 * the price stripped to digits, and one with the price as the store formatted it. A Sale_data
 * overload starts each request, and the helper then calls onQueryInventoryFinished. That method
 * fills the maps and posts COMPLETE or FAILS to mainHandler, which reports a code to the
 * interfacePriceData and, if set, hands this object or null to the PriceDataCallBack. getPrice,
 * getTp and the Check_ methods only read the maps, so they return data only after COMPLETE.
 */
package Welretec;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.ProgerssDialog;

import IU.Util.ContainerMessage;
import IU.Util.Save_Preferences;
import IU.Util.Setting;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import billing.db.DbAdapter;

import taltemex.cont.lava_tv.R;

import com.google.billing.IabHelper;
import com.google.billing.IabResult;
import com.google.billing.Inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class inapp_sale_info implements IabHelper.QueryInventoryFinishedListener{
	
	public static final int COMPLETE = 1000;
	public static final int FAILS = -1001;
	 
	/**
	 * Product id to price with every character other than digits, dots and '^' removed by
	 * number(); read by getPrice and Check_priceData.
	 */
	private HashMap<String, String> m_Sale_price = new HashMap<String, String>();
	private HashMap<String, String> m_fulldatainfo = new HashMap<String, String>();
	

	/**
	 * Ids of the latest request; onQueryInventoryFinished walks this same list, so it must not be
	 * replaced while a query is pending.
	 */
	private ArrayList<String> keylist = null;
	private Activity main_Activity = null;
	private boolean m_Dialog_on = false;
	private interfacePriceData m_PriceData = null;
	private PriceDataCallBack pricecallback = null; 
	private inapp_sale_info isf = null;

	private ProgerssDialog LoadingDialog = null;
	
	public inapp_sale_info(interfacePriceData mPriceData,Activity mAc){
		isf = this;
		this.m_PriceData = mPriceData;
		this.main_Activity = mAc;
	}
	

	public void setPrcelistener(PriceDataCallBack listener){
		this.pricecallback = listener;
	}
	
	
	/**
	 * Walks every row of the package table and collects ids in first-seen order, skipping any id
	 * already in the list. The global Full and Season id arrays are added inside the row loop, so
	 * an empty table gives an empty list.
	 */
	public ArrayList<String> Inapp_key_list(DbAdapter mdb){
		ArrayList<String> temp = new ArrayList<String>();
	  JSONArray mPlist = DbAdapter.getInstance().Get_All_Package_Cursor();
	  for(int j=0; j<mPlist.length();j++){
			try {
				JSONObject mob = mPlist.getJSONObject(j);
				if(Setting.getInstance().is_Full_PopupVisible)
				{
					for(int i=0; i<Setting.getInstance().TotalPrice_Market_id.length;i++)
					{
						if(!temp.contains(Setting.getInstance().TotalPrice_Market_id[i]))
						{
							temp.add(Setting.getInstance().TotalPrice_Market_id[i]);
						}
					}
				}
				if(Setting.getInstance().is_Season_PopupVisible)
				{
					for(int i=0; i<Setting.getInstance().Season_TotalPrice_Market_id.length;i++)
					{
						if(!temp.contains(Setting.getInstance().Season_TotalPrice_Market_id[i]))
						{
							temp.add(Setting.getInstance().Season_TotalPrice_Market_id[i]);
						}
					}
				}
				// Per-row keys are filtered differently: a marketkey equal to "pack" and a season
				// key containing "none" are left out, while the season pack key has no filter.
				if(Setting.getInstance().is_Part_PopupVisible){
					if(!temp.contains(mob.getString("marketkey")))
						if(!mob.getString("marketkey").equals("pack")){
						temp.add(mob.getString("marketkey"));
					}
				}
				if(Setting.getInstance().is_Season_PopupVisible){
					if(!temp.contains(mob.getString("season_marketkey")))
						if(!mob.getString("season_marketkey").contains("none")){
							temp.add(mob.getString("season_marketkey"));
						}
				}
				if(Setting.getInstance().is_Full_PopupVisible){
					if(!temp.contains(mob.getString("season_pack_marketkey")))
							temp.add(mob.getString("season_pack_marketkey"));
				}
			} catch (JSONException e) {
				// A bad row loses only its remaining keys; message 10 goes to the shared
				// activity's handler and the loop moves on to the next row.
				e.printStackTrace();
				BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);

			}
	  }
	  return temp;
	}
	
	/**
	 * Empties the previous results, rebuilds keylist and starts the query with this object as
	 * listener. If building or starting throws, reset runs but no FAILS is posted, so the price
	 * callback is not told.
	 */
	public void Sale_data(IabHelper m_mHelper, DbAdapter mdb){
		
		m_Dialog_on = false;
		try{
			if(m_Sale_price!=null)
				m_Sale_price.clear();
			if(m_fulldatainfo!=null)
				m_fulldatainfo.clear();
			if(keylist!=null){
				keylist.clear();
				keylist = null;
			}
			
			
			keylist = Inapp_key_list(mdb);
			m_mHelper.queryInventoryAsync(true, keylist, this);
			
		}catch (Exception e) {
			e.printStackTrace();
			reset();
		}
	}
	
	
	public void Sale_data(IabHelper m_mHelper, DbAdapter mdb,boolean is_on ){
		m_Dialog_on = is_on;
		
		try{
			if(m_Sale_price!=null)
				m_Sale_price.clear();
			if(m_fulldatainfo!=null)
				m_fulldatainfo.clear();
			if(keylist!=null){
				keylist.clear();
				keylist = null;
			}
			
			keylist = Inapp_key_list(mdb);
			m_mHelper.queryInventoryAsync(true, keylist, this);
			
		}catch (Exception e) {
			e.printStackTrace();
			reset();
		}
		
	}
	
	
	/**
	 * Unlike the other overloads, this one stores the callback before the query, and on an
	 * exception it shows a toast and posts FAILS, so the callback receives null.
	 */
	public void Sale_data(IabHelper m_mHelper, DbAdapter mdb,boolean is_on ,PriceDataCallBack pricecallback){
		m_Dialog_on = is_on;
		Message mMessage = new Message();
		this.pricecallback = pricecallback;
		try{
			if(m_Sale_price!=null)
				m_Sale_price.clear();
			if(m_fulldatainfo!=null)
				m_fulldatainfo.clear();
			if(keylist!=null){
				keylist.clear();
				keylist = null;
			}
			keylist = Inapp_key_list(mdb);
			m_mHelper.queryInventoryAsync(true, keylist, this);
			
		}catch (Exception e) {
			e.printStackTrace();
			ContainerMessage.getinstance().Toast(R.string.google_account);
			mainHandler.sendEmptyMessage(FAILS);
		    reset();
		}
		
	}
	
	
	
	/**
	 * Empties the maps and keylist but keeps the objects, unlike clear, then sends message 10 to
	 * the shared activity's handler.
	 */
	public void reset(){
		if(m_Sale_price!=null)
			m_Sale_price.clear();
		if(m_fulldatainfo!=null)
			m_fulldatainfo.clear();
		if(keylist!=null)
			keylist.clear();
		if(m_fulldatainfo !=null)
			m_fulldatainfo.clear();
		BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
	}
    
    
	/**
	 * Created without a Looper, so messages run on the thread that built this object. Every
	 * message first sends 10 to the shared activity. FAILS passes -1111 and null and resets the
	 * container; COMPLETE passes 11111 and this object.
	 */
	public Handler mainHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(10);
			switch (msg.what) {
			case FAILS:
				m_PriceData.purchaseCall(-1111);
				if(pricecallback!=null)
					pricecallback.priceData(null);
				BmaManager.getInstance().ContainerReset();
				break;
			case COMPLETE:
				m_PriceData.purchaseCall(11111);
				if(pricecallback!=null)
					pricecallback.priceData(isf);
				break;
			}
		};
	};
	
    
    /**
     * Sets the price map and keylist to null, after which getPrice returns "0" and Check_priceData
     * returns false.
     */
    public void clear(){
    	if(m_Sale_price!=null)
    	{
    		m_Sale_price.clear();
    		m_Sale_price = null;
    	}

    	
    	if(keylist!=null)
    	{
    		keylist.clear();
    		keylist = null;
    	}
    }


	@Override
	public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
        String Skuid = null;
		try {
			// A failed query posts FAILS and leaves the maps empty, since Sale_data cleared them
			// before the request.
			if (result.isFailure()) {
				mainHandler.sendEmptyMessage(FAILS);
			    return;
			}
			
			for(String temp : keylist){
				Skuid = temp;
				// If the inventory has no details for an id, this line throws; the catch logs that
				// id through Skuid and posts FAILS, leaving the maps partly filled.
				String sku_pay = number(inventory.getSkuDetails(temp).getPrice());
			    m_Sale_price.put(temp, sku_pay);	
			    m_fulldatainfo.put(temp, inventory.getSkuDetails(temp).getPrice());
			    String NN = inventory.getSkuDetails(temp).getJson();
                JSONObject mJson =new JSONObject(NN);
				// The currency code is saved once per id, so the last id in keylist decides the
				// stored value.
				Save_Preferences.Save(Save_Preferences.PRICE_CURRENCY_KEY,mJson.getString("price_currency_code"),main_Activity);
				m_fulldatainfo.put(temp, inventory.getSkuDetails(temp).getPrice());
			}
			mainHandler.sendEmptyMessage(COMPLETE);

		} catch (Exception e) {
			e.printStackTrace();
			Log.d("IU", "fail getPrice::IAP ID:"+Skuid);
			mainHandler.sendEmptyMessage(FAILS);
		}
	
			
		
	}
	
	
	/**
	 * Removes every character that is not a digit, a dot or '^' and returns what remains: "$4.99"
	 * gives "4.99" and "₩1,100" gives "1100". Null or empty input returns an empty string.
	 */
	public String number(String content){
		String temp ="";
		if(content!=null&&content.length()!=0){
			StringBuffer buffer = new StringBuffer();
			Pattern p = Pattern.compile("[^\\d^\\.]");
			Matcher mMatcher = p.matcher(content);
			while (mMatcher.find()) {
				mMatcher.appendReplacement(buffer, "");
			}
			mMatcher.appendTail(buffer);
			temp = buffer.toString();
		}
		return temp;
	}
    
	
	public boolean Check_priceData(){
		if(m_Sale_price==null)
			return false;
		else{			
		
         if(m_Sale_price.size()!=0)
         	return true;
         else
        	 return false;
		}
	}
	
	public boolean Check_allDatainfo(){
		
		if(m_fulldatainfo==null)
			return false;
		else{
          if(m_fulldatainfo.size()!=0)
        	  return true;
          else
        	  return false;
		}
	  
	}
	
	   /**
	    * Returns "0" only when the map is null or empty; once the map has entries, an id it lacks
	    * returns null.
	    */
	   public String getPrice(String key){
			String  tempPrice  = "0";
		    if(m_Sale_price!=null){
				if(m_Sale_price.size()!=0)
				{
					tempPrice = m_Sale_price.get(key);
				}
		    }
			return tempPrice;
	   }
	   
	    public String getTp(String key){
			String  tempPrice  = "0";
			if(m_fulldatainfo!=null){
				if(m_fulldatainfo.size()!=0)
				{
					tempPrice = m_fulldatainfo.get(key);
				}
			}
			return tempPrice;
	   }
	
	
}
