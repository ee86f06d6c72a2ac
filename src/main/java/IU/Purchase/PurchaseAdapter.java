/*
 * Routes in-app billing requests from the game to a Google_InApp instance and passes purchase
 * callbacks back to a listener, as one shared instance. setBillingAdapter must run first, because
 * it stores the listener and activity and creates m_GIAP, which the restore, check, purchase and
 * price methods use. All billing work depends on the static Option: only the value 1000 creates
 * and uses Google_InApp. Restore, purchase and price requests are posted to the UI thread of the
 * CCDirector activity, while CheckBilling runs on the caller's thread.
 */
package IU.Purchase;

import IU.BillingClass.BillingManager;
import IU.BillingClass.Google_InApp;
import IU.Util.IU_Tools;
import IU.Utill_interface.PurchaseListener;

import Welretec.PriceDataCallBack;

import taltemex.cont.lava_tv.ContainerActivity;

import org.cocos2d.nodes.CCDirector;

public class PurchaseAdapter  extends BillingManager implements PurchaseListener {
    private static PurchaseAdapter purchaseAdapter=null;

    private PurchaseListener m_purchase_updata=null;
    private ContainerActivity m_Activity=null;

    // In App
    private Google_InApp m_GIAP=null;
    public static int Option;
    /**
     * Creates the instance on the first call, and every later call returns that same object.
     */
    public static PurchaseAdapter getinstance(){
        if(purchaseAdapter==null) purchaseAdapter=new PurchaseAdapter();
        return purchaseAdapter;
    }


    /**
     * Order matters: the activity and billing flag must be stored before setInApp_market, since
     * set_Google_InApp reads m_Activity and isBillingCheck().
     */
    public void setBillingAdapter(PurchaseListener purchase_updata,ContainerActivity activity,boolean billing_check,int option){
        m_purchase_updata=purchase_updata;
        m_Activity=activity;
        Option=option;
        setBillingCheck(billing_check);
        setInApp_market();

    }

    public void setM_purchase_updata(PurchaseListener m_purchase_updata) {
        this.m_purchase_updata = m_purchase_updata;
    }

    public Google_InApp get_Google_InApp() {
        return m_GIAP;
    }

    // 인앱 마켓을 선언
    public void setInApp_market(){
        // For any Option other than 1000, m_GIAP stays null and every billing method below does
        // nothing.
        if(Option==1000)
        {
            m_GIAP=new Google_InApp();
            m_GIAP.set_Google_InApp(this,m_Activity,isBillingCheck());
        }
    }


    public void ReStore()
    {
        CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // With no network the restore is skipped, and no callback reports that.
                if(IU_Tools.getinstance().networkConnect())
                {
                    if(Option==1000)
                    {
                        m_GIAP.InitBillingData();
                    }
                }
            }});
    }



    public void CheckBilling()
    {
		if(Option==1000)
		{
			m_GIAP.CheckBilling();
		}
    }

    public void sendBilling_id(final String item_id)
    {

        CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            public void run() {


                if(Option==1000)
                {
                    m_GIAP.purchase(item_id);
                }}});

    }

    // 마켓에 가격 정보를 요청합니다
    public void setPrice(final PriceDataCallBack pdc)
    {
        CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if(Option==1000)
                {
                    m_GIAP.SetPrice(pdc);
                }

            }});
    }

    /**
     * Forwards the token to the listener given by setBillingAdapter or setM_purchase_updata, so
     * one of them must have run before a purchase completes.
     */
    @Override
    public void UpdataPurchase(String purchase_token) {

        m_purchase_updata.UpdataPurchase(purchase_token);
    }
    @Override
    public void StartCall() {
        m_purchase_updata.StartCall();
    }


}
