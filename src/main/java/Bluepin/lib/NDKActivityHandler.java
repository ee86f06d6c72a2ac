/*
 * Shows dialogs and toasts, adds or removes a splash view, and builds a support mail intent, all
 * through static Handlers that read their arguments from the Message Bundle. dlg_Handler picks a
 * layout by BTN_TYPE. Each button, the auto-close timer and the dismiss listener report the
 * outcome in one of two ways: to NativeMethod.returnMessage with the bundle's TAG, or, when TAG is
 * -1, to the static DialogCallback, which is cleared after each call. The listeners share al_dlg,
 * al_timer, al_timer_task, al_dlg_onclick and currentBtnType, so only one dialog is tracked at a
 * time, and a new non-toast message dismisses the previous dialog first.
 */
package Bluepin.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.Html;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class NDKActivityHandler {
	
	/**
	 * The one dialog being tracked; each new non-toast message replaces or nulls it, and so does
	 * the type 0 auto-close task.
	 */
	public static Dialog al_dlg;	
	/**
	 * Last toast shown for type 4; it is cancelled before the next one is shown, so toasts replace
	 * each other rather than queue.
	 */
	public static Toast GlobalToast;
	/**
	 * Timer for the type 0 auto-close; the OK button, the dismiss listener and the task itself all
	 * cancel it.
	 */
	static Timer al_timer=null;
	static TimerTask al_timer_task=null;
	/**
	 * Becomes true once a button, the timer or the dismiss listener has reported a tagged outcome,
	 * so the dismiss that follows a click does not also send 0. Each message resets it to false.
	 */
	public static boolean al_dlg_onclick=false;
	/**
	 * Type of the latest message. The type 0 task only dismisses al_dlg while this is still 0, so
	 * it leaves open anything shown by a later message of another type, including a toast.
	 */
	public static int currentBtnType=0;
	/**
	 * Receives outcomes of dialogs whose TAG is -1; every call site sets it to null right after
	 * calling, so each assignment gets at most one call.
	 */
	public static DialogCallback dialogCaller;

	/**
	 * Sets the size in density-independent pixels so text scales with screen density, and turns
	 * off the extra font padding above and below the glyphs.
	 */
	public static void initTextSize(TextView tv,int round,int size) {
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,size);
		int padding_left=tv.getPaddingLeft();
		int padding_top=tv.getPaddingTop();;
		int padding_right=tv.getPaddingRight();
		int padding_bottom=tv.getPaddingBottom();
		padding_left=(int)GetSizeResolution.getinstance().get_BSC_width(padding_left); 
	    padding_top=(int)GetSizeResolution.getinstance().get_BSC_height(padding_top);
	    padding_right=(int)GetSizeResolution.getinstance().get_BSC_width(padding_right);
	    padding_bottom=(int)GetSizeResolution.getinstance().get_BSC_height(padding_bottom);
	    tv.setIncludeFontPadding(false);
	}

	/**
	 * Bundle keys read here are MSG, BTN_TYPE, TAG and ACTION. Types: 0 is OK with a 3 second
	 * auto-close, 1 is yes/no, 2 is an OK that cannot be cancelled, 3 is described by JSON in MSG,
	 * and 4 is a toast.
	 */
	static public Handler dlg_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {			
			final Bundle bd=msg.getData();			
			// A toast leaves an open dialog in place; any other type closes it first, so the
			// statics never track two dialogs.
			if(al_dlg!=null&&bd.getInt("BTN_TYPE")!=4){
				al_dlg.dismiss(); // dismiss dialog
				al_dlg=null;
			}
			
			@SuppressWarnings("deprecation")
			final AlertDialog.Builder builder;

			al_dlg_onclick=false;
			// Without an activity there is no window for the dialog, so nothing is built; a dialog
			// dismissed just above stays closed.
			if(NDKActivity.BSC_Activity==null)return;
			// On API 14 and up the builder gets a context themed with Config.dialogTheme; older
			// releases use the activity's own theme.
			if (android.os.Build.VERSION.SDK_INT >= 14) {
				ContextThemeWrapper cw = new ContextThemeWrapper(NDKActivity.BSC_Activity, Config.dialogTheme);
				builder = new AlertDialog.Builder(cw);
			}
			else {
				builder = new AlertDialog.Builder(NDKActivity.BSC_Activity);
			}
			
			// Type 3 later replaces this with the text assembled from its JSON body.
			builder.setMessage(bd.getString("MSG"));

			Button button = null;
			currentBtnType=bd.getInt("BTN_TYPE");
			if(bd.getInt("BTN_TYPE")==0){
				al_timer = new Timer();
				
				// closes the dialog automatically after the delay below
				al_timer_task = new TimerTask(){
	
			        @Override
			        public void run() {
	       	        	// Runs on the timer's thread. It dismisses only while the dialog is still
	       	        	// showing, then reports 1 the same way the OK button does.
	       	        	if(al_dlg!=null&&al_dlg.isShowing()){
				            try{
					        	if(al_dlg!=null&&NDKActivityHandler.currentBtnType==0){
			 	        	        al_dlg.dismiss(); // dismiss dialog
								    al_dlg=null;
					        	}
						        if(al_timer!=null)
						    	    al_timer.cancel();
			 	        	    this.cancel();
			 	        	    al_dlg_onclick=true;
	                            if(bd.getInt("TAG")!=-1) 								
							 	    NativeMethod.returnMessage(bd.getInt("TAG"), 1);							 	    
								else if(NDKActivityHandler.dialogCaller != null){
									NDKActivityHandler.dialogCaller.onDialogComplete(bd.getString("ACTION"));
									NDKActivityHandler.dialogCaller = null;
								}
				            }
				            catch(Exception e){
	                        	android.util.Log.d("TIMER ERRER",e.getMessage());
						        if(al_timer!=null)
						    	    al_timer.cancel();
	                            al_dlg_onclick=true;
	                            if(bd.getInt("TAG")!=-1)
	                            	NativeMethod.returnMessage(bd.getInt("TAG"), 1);
								else if(NDKActivityHandler.dialogCaller != null){
									NDKActivityHandler.dialogCaller.onDialogComplete(bd.getString("ACTION"));
									NDKActivityHandler.dialogCaller = null;
								}
				            }
	       	        	}
			        }
			    };
								
				// positive button
				builder.setPositiveButton(NDKActivity.getLocalizedString("ok"), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling both timer and task stops the auto-close from firing after
						// the user has already answered.
						if(al_timer!=null)
				    	    al_timer.cancel();
						if(al_timer_task!=null)
							al_timer_task.cancel();
						al_dlg_onclick=true;
						if(bd.getInt("TAG")!=-1)
							NativeMethod.returnMessage(bd.getInt("TAG"), 1);//1 means ok in script
	            		else if(NDKActivityHandler.dialogCaller != null){
	            			NDKActivityHandler.dialogCaller.onDialogComplete(bd.getString("ACTION"));
	            			NDKActivityHandler.dialogCaller = null;
	            		}
					}
				});
				
				// Example: shown and left untouched for 3000 ms, the task closes the dialog and
				// reports 1, the same value as pressing OK.
				al_timer.schedule(al_timer_task, 3000);

				builder.setCancelable(true);

				// The dialog is shown before the message view and buttons are looked up, because
				// AlertDialog only creates them when it is shown.
				al_dlg = builder.create();
				
				al_dlg.show(); // show dialog
				TextView tvm=(TextView)al_dlg.findViewById(android.R.id.message);
				if(tvm!=null){	
					// Message text is 20 dip and centred; button labels use 19 dip.
					initTextSize(tvm,17,20);
				    tvm.setGravity(Gravity.CENTER);
				}
				button = ((AlertDialog) al_dlg).getButton(DialogInterface.BUTTON_POSITIVE); // ok button
				if(button!=null){
					initTextSize(button,17,19);
				}
			}
			else if(bd.getInt("BTN_TYPE")==1){
				
				// positive button
				builder.setPositiveButton(NDKActivity.getLocalizedString("yes"), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						al_dlg_onclick=true;
						if(bd.getInt("TAG")!=-1)
							NativeMethod.returnMessage(bd.getInt("TAG"), 1);//1 means yes in script
	            		else if(NDKActivityHandler.dialogCaller != null){
	            			NDKActivityHandler.dialogCaller.onDialogComplete(bd.getString("ACTION"));
	            			NDKActivityHandler.dialogCaller = null;
	            		}
					}
				});

				// negative button
				builder.setNegativeButton(NDKActivity.getLocalizedString("no"), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						al_dlg_onclick=true;
						if(bd.getInt("TAG")!=-1)
							NativeMethod.returnMessage(bd.getInt("TAG"), 0);//0 means no in script
	            		else if(NDKActivityHandler.dialogCaller != null){
	            			NDKActivityHandler.dialogCaller.onDialogComplete("dlgcallback_cancel");
	            			NDKActivityHandler.dialogCaller = null;
	            		}
					}
				});

				builder.setCancelable(true);

				al_dlg = builder.create();
				
				al_dlg.show(); // show dialog
				TextView tvm=(TextView)al_dlg.findViewById(android.R.id.message);
				if(tvm!=null){
					initTextSize(tvm,17,20);
					tvm.setGravity(Gravity.CENTER);
				}
				
				button = ((AlertDialog) al_dlg).getButton(DialogInterface.BUTTON_NEGATIVE); // cancel button
				if(button!=null){
					initTextSize(button,17,19);
				}
				
				button = ((AlertDialog) al_dlg).getButton(DialogInterface.BUTTON_POSITIVE); // ok button
				if(button!=null){
					initTextSize(button,17,19);
				}

			}
			else if(bd.getInt("BTN_TYPE")==2){
				
				// positive button
				builder.setPositiveButton(NDKActivity.getLocalizedString("ok"), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						al_dlg_onclick=true;
						if(bd.getInt("TAG")!=-1)
							NativeMethod.returnMessage(bd.getInt("TAG"), 1);//1 means ok in script
	            		else if(NDKActivityHandler.dialogCaller != null){
	            			NDKActivityHandler.dialogCaller.onDialogComplete(bd.getString("ACTION"));
	            			NDKActivityHandler.dialogCaller = null;
	            		}
					}
				});

				// Not cancelable, so the back key and touches outside do not close it; only OK
				// ends it.
				builder.setCancelable(false);

				al_dlg = builder.create();
				
				al_dlg.show(); // show dialog
				
				TextView tvm=(TextView)al_dlg.findViewById(android.R.id.message);
				if(tvm!=null){
					initTextSize(tvm,17,20);
					tvm.setGravity(Gravity.CENTER);
				}				
				button = ((AlertDialog) al_dlg).getButton(DialogInterface.BUTTON_POSITIVE); // ok button
				if(button!=null){
					initTextSize(button,17,19);
				}

			}		
			else if(bd.getInt("BTN_TYPE")==4){
				
				// A toast has no button to wait for, so a tagged request gets 1 as soon as the
				// toast is shown.
				if(bd.getInt("TAG")!=-1)
				{
				    NativeMethod.returnMessage(bd.getInt("TAG"), 1);//1 means ok in script
				}

				if(GlobalToast!=null){
					try {
						GlobalToast.cancel();
					} catch (Exception e) {
					}
					GlobalToast=null;
				}				
				
				Toast toast = Toast.makeText(NDKActivity.BSC_Activity.getApplicationContext(), bd.getString("MSG"), Toast.LENGTH_SHORT);
				// The casts assume the default toast view is a LinearLayout whose first child is
				// the TextView.
				LinearLayout toastLayout = (LinearLayout) toast.getView();
				TextView toastTV = (TextView) toastLayout.getChildAt(0);
				initTextSize(toastTV,17,19);
			    toastTV.setGravity(Gravity.CENTER);
				toast.show();
				GlobalToast=toast;
				
			}			
			else if(bd.getInt("BTN_TYPE")==3){
				// MSG must hold a "body" array and a "button" array. Body strings are localized,
				// falling back to the raw string when lookup throws, and joined with no separator.
				// The first button is positive (1); with more than two buttons the second is
				// neutral (2); with more than one, the last is negative (0). Example:
				// ["a","b","c"] gives a, b, c; ["a","b"] gives positive a and negative b; with
				// four buttons the third is ignored.
				try{
					JSONObject jobj = new JSONObject(bd.getString("MSG"));
					
					JSONArray bodyArray=jobj.getJSONArray("body");
					String bodyString="";
					for(int i=0;i<bodyArray.length();i++){
						try {
							bodyString+=NDKActivity.getLocalizedString(bodyArray.getString(i));
						} catch (Exception e) {
							bodyString+=bodyArray.getString(i);
						}
					}
					builder.setMessage(bodyString);
					
					final JSONArray buttonArray=jobj.getJSONArray("button");
					
					// no first button: nothing is shown
					if(buttonArray.length()==0||buttonArray.isNull(0))
						return;

					// positive button				
					builder.setPositiveButton(NDKActivity.getLocalizedString(buttonArray.getString(0)), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							al_dlg_onclick=true;
							if(bd.getInt("TAG")!=-1)
								NativeMethod.returnMessage(bd.getInt("TAG"), 1);//1 means ok in script
		            		else if(NDKActivityHandler.dialogCaller != null){
		            			NDKActivityHandler.dialogCaller.onDialogComplete(bd.getString("ACTION"));
		            			NDKActivityHandler.dialogCaller = null;
		            		}
						}
					});
					
					// neutral button
					if(buttonArray.length()>2){		
						builder.setNeutralButton(NDKActivity.getLocalizedString(buttonArray.getString(1)), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								al_dlg_onclick=true;
								if(bd.getInt("TAG")!=-1) 
									NativeMethod.returnMessage(bd.getInt("TAG"), 2);//2 means neutral in script
			            		else if(NDKActivityHandler.dialogCaller != null){
			            			// Neutral and negative both pass null to the callback, so an
			            			// untagged caller cannot tell them apart.
			            			NDKActivityHandler.dialogCaller.onDialogComplete(null);
			            			NDKActivityHandler.dialogCaller = null;
			            		}
							}
						});
					}

					// negative button
					if(buttonArray.length()>1){
						builder.setNegativeButton(NDKActivity.getLocalizedString(buttonArray.getString(buttonArray.length()-1)), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								al_dlg_onclick=true;
								if(bd.getInt("TAG")!=-1) 
								    NativeMethod.returnMessage(bd.getInt("TAG"), 0); //0 means cancel in script
		            		    else if(NDKActivityHandler.dialogCaller != null){
		            		    	NDKActivityHandler.dialogCaller.onDialogComplete(null);
		            			    NDKActivityHandler.dialogCaller = null;
	                    	    }
							}
						});
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				
				builder.setCancelable(true);

				al_dlg = builder.create();
				
				al_dlg.show(); // show dialog
				
				TextView tvm=(TextView)al_dlg.findViewById(android.R.id.message);
				if(tvm!=null){
					initTextSize(tvm,17,20);					
					tvm.setGravity(Gravity.CENTER);
				}		
				
				button = ((AlertDialog) al_dlg).getButton(DialogInterface.BUTTON_POSITIVE); // ok button
				if(button!=null){
					initTextSize(button,17,19);
				}
				
				button = ((AlertDialog) al_dlg).getButton(DialogInterface.BUTTON_NEUTRAL); // neutral button
				if(button!=null){
					initTextSize(button,17,19);
				}
				
				button = ((AlertDialog) al_dlg).getButton(DialogInterface.BUTTON_NEGATIVE); // cancel button
				if(button!=null){
					initTextSize(button,17,19);
				}

			}
			
			// A dismiss with no button reported sends 0 for a tagged dialog. With TAG -1 the
			// callback gets null for type 3, "dlgcallback_cancel" for type 1 and ACTION otherwise.
			// A toast leaves the listener of the dialog on screen as it is.
			if(al_dlg!=null&&bd.getInt("BTN_TYPE")!=4)
			al_dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
		    		// However the dialog closes, the pending type 0 auto-close is stopped.
		    		if(al_timer!=null)
		    	    	al_timer.cancel();

					if(al_timer_task!=null)
						al_timer_task.cancel();
					
					if((!al_dlg_onclick) && bd.getInt("TAG")!=-1)
				    {
						al_dlg_onclick=true;
						NativeMethod.returnMessage(bd.getInt("TAG"), 0);
				    }
				    else if (NDKActivityHandler.dialogCaller != null)
				    {
				    	if(bd.getInt("BTN_TYPE")==3)   NDKActivityHandler.dialogCaller.onDialogComplete(null);
				    	else if(bd.getInt("BTN_TYPE")==1)  NDKActivityHandler.dialogCaller.onDialogComplete("dlgcallback_cancel");
				    	else NDKActivityHandler.dialogCaller.onDialogComplete(bd.getString("ACTION"));
				    	NDKActivityHandler.dialogCaller = null;
				    }
				}
			});
			
			super.handleMessage(msg);
		}
	};

	/**
	 * what 2 adds the splash view if none exists yet; what 3 removes it; other values are only
	 * logged.
	 */
	static public Handler BMA5Load_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			FileWriteRead.Log("d", "!", "BMA5Load_Handler msg.what = " + msg.what);
			try {
				switch (msg.what) {
				
				case 2:
					if(Splash.getinstance()==null){
						// Adding at index getChildCount places the splash last, so it draws above
						// the existing children.
						NDKActivity.MainFrame.addView(Splash.getinstance(NDKActivity.BSC_Activity.getApplicationContext()),NDKActivity.MainFrame.getChildCount());
					}
					break;

				case 3:
					if (Splash.getinstance() != null){
						Splash.getinstance().removeSplash();
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				FileWriteRead.Log("e", "i", "resizeinit1" + e);
			}
		}
	};
	
	 /**
	  * Reads FILEPATH, UUID, EMAIL and SUBJECT from the bundle, builds an HTML body of device
	  * details, and sends it through an ACTION_SEND intent.
	  */
	 static public Handler mail_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				
				Bundle bd=msg.getData();
	            String attachfilePath = bd.getString("FILEPATH");
                String uuid = bd.getString("UUID");
				String netType = "";
				ConnectivityManager connectivityManager = (ConnectivityManager) NDKActivity.BSC_Activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		    	// The network type stays empty when there is no active network.
		    	if(connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null)
		    	{
					netType = connectivityManager.getActiveNetworkInfo().getTypeName();
		        }
		    	StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
			    // Casting to long before multiplying keeps the product from overflowing int; for
			    // example, 1,000,000 free blocks of 4096 bytes is 4,096,000,000, past the int
			    // range.
			    long sdAvailSize = (long)stat.getFreeBlocks() * stat.getBlockSize();

	    		FileInputStream file_input=null;
	    	    PackageInfo packageinfo =null;
	    	   
	    	    try {
	  	          packageinfo = NDKActivity.BSC_Activity.getPackageManager().getPackageInfo(NDKActivity.BSC_Activity.getPackageName(),0);
	  	          
	  	        } catch (PackageManager.NameNotFoundException e) {
	  	          e.printStackTrace();
	  	        }
	    	               
	    	    
	    	    String body="";
	    	    body += "<br/>VERSION : "+Build.VERSION.RELEASE;
				body += "<br/>APKVersion : "+packageinfo.versionName;
				body += "<br/>Device : "+Build.MODEL;
				body += "<br/>Contry : " + NDKActivity.BSC_Activity.getResources().getConfiguration().locale.toString();
				body += "<br/>NetworkState : " + netType ;
				body += "<br/>AvailableStorage : " + sdAvailSize ;
				 // Market code 2 or 4 adds a market line; any other code adds none.
				 if(NDKActivity.getmarketcode() == 2)
                	   body += "<br/>Market : GOOGLE";
                else if(NDKActivity.getmarketcode() == 4)
                	   body += "<br/>Market : AMAZON" ;       
				body += "<br/>CS-CODE : " +uuid + "<br/><br/><br/><br/><br/><br/>" ;
				
				// Only when the recipient address contains "helpdesk" is the history file passed
				// to ReWrite_userhistory with 294, then read into the body and attached.
				if(bd.getString("EMAIL").contains("helpdesk"))
				{    

						try {
						FileWriteRead.ReWrite_userhistory(attachfilePath, 294);
						}catch(Exception e)
						{
						body += "<br/>reWrite_Error<br/>";
						}	
	
						

						file_input=null;
						
					    try {
							    file_input = new FileInputStream(attachfilePath);
					    } 
						catch (FileNotFoundException e) {
						    e.printStackTrace();
					    }
						
						if(file_input!=null)
						{
							try
							{
								BufferedReader bufReader = new BufferedReader(new InputStreamReader(file_input));
								int linenum=0;
								String str;
								while((str = bufReader.readLine()) != null)
								{
									body += str + "<br />";
									linenum++;
									if(linenum>=294&&str.equals(""))
										 break;
								}

							}catch(IOException e)
							{
								e.printStackTrace();
							}
							catch(Exception e)
							{
								body += "<br/> buffer read error <br/>";
							}
						}

					   body += "<br/><br/><br/><br/><br/><br/><br/><br/><br/><br/>";

				}
              	    			

				Intent intent = new Intent(Intent.ACTION_SEND);
	            intent.setType("text/plain");
	            // prefer a Gmail client when one is installed
	            final PackageManager pm = NDKActivity.BSC_Activity.getApplicationContext().getPackageManager();
				final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
				ResolveInfo best = null;
				// best is overwritten on every match, so the last matching mail client in the
				// query order is used.
				for(final ResolveInfo info : matches)
				    if (info.activityInfo.packageName.endsWith(".gm") ||    info.activityInfo.name.toLowerCase().contains("gmail")) best = info;
				if (best != null)
				    intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
				
	            intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{bd.getString("EMAIL")});
	            intent.putExtra(Intent.EXTRA_SUBJECT, bd.getString("SUBJECT"));
	            // Html.fromHtml turns the <br/> tags into line breaks in the plain text extra.
	            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
				
	            // The file is attached only if it opened. The stream is closed here because
	            // reading is finished, and the attachment is passed by file Uri rather than by
	            // this stream.
	            if(file_input!=null)
                {
	                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(attachfilePath)));
	            	try
		            {
	            		file_input.close();
		            }catch(IOException e)
		            {
			            e.printStackTrace();
		            }
               }
	            
	            try {
	            	NDKActivity.BSC_Activity.startActivity(intent);
				}catch (Exception e) {
					// If no activity accepts the intent, a short message goes to
					// NDKActivity.ShowDialog instead of the mail screen.
					NDKActivity.ShowDialog("Can't Send Email",4,-1);
				}
			}
        };


	/**
	 * The action is the bundle's ACTION, "dlgcallback_cancel" or null, depending on the dialog
	 * type and which control closed it.
	 */
	public interface DialogCallback {
		public void onDialogComplete(String action);
	}
	
}
