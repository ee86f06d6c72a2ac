/*
 * Holds a billing-check flag, false until setBillingCheck changes it, and a ContainerActivity
 * reference read through getM_Activity.
 */
package IU.BillingClass;

import taltemex.cont.lava_tv.ContainerActivity;

public class BillingManager {
	
	private boolean BillingCheck = false;
	private ContainerActivity m_Activity = null;
	
	public BillingManager() {
		
	}
	
	public ContainerActivity getM_Activity() {
		return this.m_Activity;
	}
	
	public boolean isBillingCheck() {
		return BillingCheck;
	}

	public void setBillingCheck(boolean billingCheck) {
		BillingCheck = billingCheck;
	}
}
