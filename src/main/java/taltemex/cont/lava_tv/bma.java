/*
 * Activity on BMA5 that remembers the main, scene, page and part positions it was started with. On
 * Back it relaunches ContainerActivity with those positions and then ends its own process.
 * Wifi_Control.Save(1, this) runs on finish, on destroy and on the first Back press.
 */
package taltemex.cont.lava_tv;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.Wifi_Control;

import Bluepin.lib.BMA5;
import Bluepin.lib.InterfaceFrame;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public class bma extends  BMA5{

	boolean finished = false;
	/**
	 * These fields are static, so the positions survive in the process until the next onCreate
	 * overwrites them; a missing extra gives 0, or 1 for the page.
	 */
	private static int main_index=0;
	private static int send_sene = 0;
	private static int send_page = 1;
	private static int send_part = 0;
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent!=null){
			main_index = intent.getIntExtra(BmaManager.SEND_MAIN, 0);
		    send_sene = intent.getIntExtra(BmaManager.SEND_SENE, 0);
		    send_page = intent.getIntExtra(BmaManager.SEND_PAGE, 1);
		    send_part = intent.getIntExtra(BmaManager.SEND_PART, 0); 
		}
		
	 
	}
	
	public void finish() {
		
	
		Wifi_Control.Save(1,this);
		
		super.finish();
		
	}
	
	
	@Override
	protected void onDestroy() {
		Wifi_Control.Save(1,this);
		super.onDestroy();
		
	}
	
	@Override
	public void onBackPressed() {
		
		// The first Back press hides the frames and sets finished, so a repeated press goes to super
		// instead of relaunching twice.
		if(!finished)
		{
			Wifi_Control.Save(1,this);

			InterfaceFrame.getinstance().setVisibility(View.GONE);
			mainFrame.setVisibility(View.GONE);
			finished = true;
			// relaunch the container with the saved position, then end this process
		    new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					// The container is started before killProcess, because nothing after
					// killProcess runs in this process.
					Intent i  = new Intent(BmaPageOption.getinstance().shareActivity.getApplicationContext(),ContainerActivity.class);
					i.putExtra(BmaManager.SEND_SENE, send_sene);
				    i.putExtra(BmaManager.SEND_PAGE, send_page);
					i.putExtra(BmaManager.SEND_PART, send_part);
					i.putExtra(BmaManager.SEND_MAIN, main_index);
					i.putExtra("INTERATION","INTERATION");
					startActivity(i);
					android.os.Process.killProcess(android.os.Process.myPid());

					
				}
			});
			
		}
		else
		{
			super.onBackPressed();
		}
		
		
	}
	
	


}
