/*
 * Reacts to storage broadcasts. On unmount it stops card downloads, tells the user, moves the
 * content path off the card, saves that choice and refreshes the current page's buttons, closing
 * any playing video with an alert. On mount it recomputes the path and refreshes a Scene page.
 * Every exception in onReceive is caught and ignored.
 */
package taltemex.cont.lava_tv;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;

import IU.Layer.Main;
import IU.Layer.Scene;
import IU.Util.ContainerMessage;
import IU.Util.Save_Preferences;
import IU.Util.Setting;
import IU.Utill_interface.AndroidBroadCastBMA_listner;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import org.cocos2d.nodes.CCDirector;

public class AndroidBroadCast extends BroadcastReceiver{
	
	public AndroidBroadCastBMA_listner listner = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try{	
			
		    if(intent.getAction()=="android.intent.action.MEDIA_UNMOUNTED"){
		    	if(BmaManager.getInstance().nDownloadlistener!=null){
					if(Setting.getInstance().is_sdcard){
						BmaManager.getInstance().nDownloadlistener.noDialogAllDownloadCancel(null);
					}
		    	}
		    	
		    	
		    	// This check must come before is_sdcard is set to false below, since the flag
		    	// still tells whether content was on the card and picks which message to show.
		    	if(Setting.getInstance().is_sdcard){
		    		
		    		ContainerMessage.getinstance().Toast(R.string.SDCARD_REMOVE_ERROR_Message);
		    	}
		    	 else
		    		ContainerMessage.getinstance().Toast(R.string.SDCARD_REMOVE_Message);

		        Setting.getInstance().is_sdcard=false;
		        Setting.getInstance().setContentsPath();
		        Save_Preferences.Save("SDCARD_SAVE",false,BmaPageOption.getinstance().shareActivity);
			    // A Main page refreshes its buttons for the current main index; any other page is
			    // treated as a Scene.
			    if(BmaManager.getInstance().currentPage instanceof Main)
					((Main) BmaManager.getInstance().currentPage).UpdataCountansButton(BmaManager.currentMainIndex);	   
				else
					((Scene) BmaManager.getInstance().currentPage).UpdataBundlerButton();
				
				if(BmaPageOption.getinstance().shareActivity!=null&&BmaPageOption.getinstance().shareActivity.is_MoviewMode()){
					BmaPageOption.getinstance().shareActivity.mBwkvideo_.EXIT();
					setAlert();
				}
		 
		    }
		    if(intent.getAction()=="android.intent.action.MEDIA_MOUNTED"){
		    	Setting.getInstance().setContentsPath();
		    	if(!(BmaManager.getInstance().currentPage instanceof Main))
		    		((Scene) BmaManager.getInstance().currentPage).UpdataBundlerButton();

		    	
		    }
					

			

			
		}catch(Exception e){
					
		}
		
		
		
	}
	

	
	/**
	 * Shows a dialog that Back cannot dismiss; its only button does nothing beyond the dialog's
	 * own dismissal.
	 */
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
