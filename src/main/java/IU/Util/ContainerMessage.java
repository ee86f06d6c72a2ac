/*
 * Singleton that shows short toasts from string resources on the cocos2d activity's UI thread,
 * reusing one Toast so a new message replaces the previous text.
 */
package IU.Util;

import LORLEVIO.Util.ProgerssDialog;

import android.widget.Toast;

import org.cocos2d.nodes.CCDirector;

public class ContainerMessage {

	private static ContainerMessage message;
	private Toast toast = null;
	private static ProgerssDialog LoadingDialog=null;
	
	public static ContainerMessage getinstance() {
		if(message == null){
			message = new ContainerMessage();
		}
		return message;
	}

	
	
	public void Toast(final int mMessage){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			public void run() {
				String text = CCDirector.sharedDirector().getActivity().getString(mMessage);
				if(toast == null){			
					toast = Toast.makeText(CCDirector.sharedDirector().getActivity(), text, Toast.LENGTH_SHORT);
				}else{
					// Later calls reuse the Toast built by the first call, so rapid messages
					// update one toast instead of stacking.
					toast.setText(mMessage);
				}
				toast.show();
			}
		});
	}
	
	
	
	
	public void loadingDialogShow(){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			public void run() {
			}
		});
	}
	
}
