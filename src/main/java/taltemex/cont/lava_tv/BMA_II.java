/*
 * Activity built on BMA5 that watches storage events, shows a loading image before leaving on
 * Back, and asks for a second Back press within two seconds. onCreate registers SCardBrocast for
 * media broadcasts and onPause unregisters it. On card removal the receiver saves that the card is
 * off, shows an alert and runs the Back handling. The activity also implements the permission
 * listener, opening the app's system settings page or finishing on request.
 */
package taltemex.cont.lava_tv;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;

import Bluepin.lib.BMA5;
import Bluepin.lib.FileWriteRead;
import Bluepin.lib.NDKActivity;
import Bluepin.lib.Splash;

import IU.Util.ContainerMessage;
import IU.Util.Save_Preferences;
import IU.Util.Setting;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.cocos2d.nodes.CCDirector;

public class BMA_II extends BMA5 implements NDKActivity.permissioncheckListener{
	
	boolean is_finish = false;
    /**
     * Number of Back presses seen in the current two-second window; exit_handle sets it back to 0.
     */
    int EXIT_COUNT = 0;
    
    int CreateCount = 0;
	
	
    private SCardBrocast androidBroadCast = null;
	public IntentFilter SDcardInterfilter = null;
	
	
	public String ContentePath = null;
	
	
	
    public ContainerActivity containerActivity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		try{
			
			 ContentePath = getIntent().getStringExtra(FileWriteRead.BUNDLENAME);
			 androidBroadCast = new SCardBrocast();
			 SDcardInterfilter = new IntentFilter();
	         SDcardInterfilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
	         SDcardInterfilter.addAction(Intent.ACTION_MEDIA_SHARED);
	         SDcardInterfilter.addAction(Intent.ACTION_MEDIA_REMOVED);
	         SDcardInterfilter.addAction(Intent.ACTION_MEDIA_MOUNTED);	
	         // Media broadcasts carry a file: URI as data, so without this scheme the filter would
	         // match none of them.
	         SDcardInterfilter.addDataScheme("file");
	         registerReceiver(androidBroadCast, SDcardInterfilter); 
	         
			 try{
				 
				 if(BmaManager.getInstance().notipopAdapter!=null)
				 {
			        BmaManager.getInstance().notipopAdapter.setIs_popup_on(true);
					BmaManager.getInstance().notipopAdapter.setIs_visit_interaction(true);
				 }
					 
			 }catch (Exception e) {
				   e.printStackTrace();
			 }
			 
			 
			
			 PermissionListener = this;	
			 
		}catch (Exception e) {
			e.printStackTrace();			
		}

	}
	
	public boolean checkPermission(){
		
	    // Before API 23 the permission is granted at install time.
	    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
	    	return (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED);
	    }
	    else
	    	return true;
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		
		
		
	}
	
	@Override
	protected void onResume() {
		
		overridePendingTransition(0,0); 	
		// Cleared on every resume, so the next Back press shows the loading image again instead of
		// leaving at once.
		is_finish  = false;
		super.onResume();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		try{
			// The catch covers unregistering a receiver that is not registered; the field is then
			// nulled, and onCreate is the only place that registers it.
			unregisterReceiver(androidBroadCast);					
		}catch(Exception e){		
		}
		androidBroadCast = null;
		
	} 
	

		
	@Override
	protected void onDestroy() {	
		super.onDestroy();
}
	
	
	@Override
	public void onBackPressed() {
		try{
			if(!is_finish)
			{
				ImageView mbackground = new ImageView(this);
				mbackground.setBackgroundResource(R.drawable.loading);
				addContentView(mbackground,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT));
				// show the loading image, then run the real back handling a second later
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						is_finish  = true;
						onBackPressed();
						
					}
				}, 1000);
				
				
			}else
			{
				// Second pass: marks the container to load its main screen and clears the
				// scene-button flag before the activity closes.
				BmaManager.CONTAINER_LOAD_TYPE = BmaManager.LOADTY_KEY_MAIN;
				Setting.getInstance().is_push_SceneButton = false;
				super.onBackPressed();
			}
		}catch (Exception e) {
			// A failure in either pass still makes the same state changes and leaves, so Back does
			// not end up doing nothing.
			BmaManager.CONTAINER_LOAD_TYPE = BmaManager.LOADTY_KEY_MAIN;
			Setting.getInstance().is_push_SceneButton = false;			
			super.onBackPressed();
			
		}
	
	}
	
	@Override
	public void finish() {
		overridePendingTransition(0,0);  
		// Clears the start-view flag whenever this activity finishes, whether from Back, exitbma
		// or elsewhere.
		Setting.IS_STARTVIEW = false;
		super.finish();
	
		
	}

	
	public Handler exit_handle = new Handler(){
		public void handleMessage(Message msg) {
			EXIT_COUNT = 0;
		};
	};
	

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {	
		
		// Keys are handled only when no Splash instance exists. The method always returns false,
		// and only a BACK event arriving while EXIT_COUNT is nonzero is passed to super; all other
		// keys never reach the activity's own handlers.
		if(Splash.getinstance()==null){

			if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){	
			
			    // First BACK: count it, schedule the reset 2000 ms later and show the exit hint; a
			    // BACK within that window goes to super.
			    if(EXIT_COUNT==0){
     				EXIT_COUNT++;         						
     				exit_handle.sendEmptyMessageDelayed(0,2000);
     				ContainerMessage.getinstance().Toast(R.string.EXIT_VIDEO_BAKBUTTON);
			     }else{
		          super.dispatchKeyEvent(event);
			     }
			} 
		}
	
		return false;
	}
	

	
	class SCardBrocast extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
	
			   // On removal, the saved choice and the flag are switched off the card, then the
			   // alert appears and onBackPressed starts leaving this screen.
			   if(intent.getAction()=="android.intent.action.MEDIA_UNMOUNTED"){
				    Save_Preferences.Save("SDCARD_SAVE",false,BmaPageOption.getinstance().shareActivity);
			        Setting.getInstance().is_sdcard=false;
			        setAlert();
			        onBackPressed();
			   }
			   if(intent.getAction()=="android.intent.action.MEDIA_MOUNTED"){}   


			
		}
		
	}
    
	@Override
	public void callsetting() {
		  // Opens the system details page for this package, where the user can grant permissions.
		  startActivity(new Intent().setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" +getPackageName())));
	}


	@Override
	public void exitbma() {
		finish();
	}
	
	
	public void setAlert(){
		AlertDialog.Builder builder = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
		  builder.setCancelable(false);
		  builder.setMessage(R.string.SDCARD_REMOVE_CONTENS_ERROR_Message)
		    .setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		    
		        }  
		    });
		  
		  builder.show();
	}

	
	

	
}
