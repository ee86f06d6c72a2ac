/*
 * Pairs a billing Purchase with an integer receipt type and an optional string key; each field can
 * be read and replaced through getters and setters.
 */
package IU.BillingClass;

import com.google.billing.Purchase;

public class BuyData {
	private int 		mDivision;      // 영수증 종류
	private Purchase 	purchase;		// 구매 내역   
	
	private String 		mCancel_key;    // 결제 확인후 소비 아이템
	
	
	public int getmDivision() {
		return mDivision;
	}
	public void setmDivision(int mDivision) {
		this.mDivision = mDivision;
	}
	public Purchase getPurchase() {
		return purchase;
	}
	public void setPurchase(Purchase purchase) {
		this.purchase = purchase;
	}
	
	/**
	 * This form leaves the cancel key null until setCancel_key is called.
	 */
	public BuyData(int m_Division,Purchase m_purchase){
		this.mDivision = m_Division;
		this.purchase = m_purchase;
	}
	
	/**
	 * Sets all three fields at once, for purchases that carry an item to consume after
	 * confirmation.
	 */
	public BuyData(int m_Division,Purchase m_purchase,String m_cancel_key){
		this.mDivision = m_Division;
		this.purchase = m_purchase;
		this.mCancel_key = m_cancel_key;
	}
	
	
	public String getCancel_key() {
		return mCancel_key;
	}
	public void setCancel_key(String mCancel_key) {
		this.mCancel_key = mCancel_key;
	}
	
}
