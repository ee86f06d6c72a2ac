/*
 * Overlay FrameLayout with a translucent black background that hosts a WebView and a close button
 * placed at the WebView's top-right corner. The WebView's width is 700/550 of the screen height.
 * The constructor shows a progress dialog, which is dismissed when a page finishes loading, and
 * picks the start page from PurchaseAdapter.Option and the language flag. Link clicks are routed
 * by Setting.MARTKET_SETTING: some stay in the WebView and others leave through ACTION_VIEW
 * intents. The host reacts through onBackPressed and the message the close button sends.
 */
package LORLEVIO.Layer;

import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.GetSizeResolution_mini;
import LORLEVIO.Util.ProgerssDialog;

import IU.Purchase.PurchaseAdapter;
import IU.Util.Setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import taltemex.cont.lava_tv.ContainerActivity;
import taltemex.cont.lava_tv.R;

import java.lang.ref.WeakReference;

public class CustomWebView extends FrameLayout {

	private WebView  m_Web = null;
	/**
	 * Read by onBackPressed: while true, back is not consumed here.
	 */
	public  boolean  m_isPopupshow = false; 
	public  boolean  m_isPause = false; 
	/**
	 * Set to true when onBackPressed consumes the back press.
	 */
	public  boolean  m_isAdvertising_Exit = false;
	
	/**
	 * The page URLs are instance fields built from this at construction, so reassigning it only
	 * affects views created afterward.
	 */
	public static String HOST_URL = "http://www.kidsapps.example";
	private String  m_WebUrl 		     = HOST_URL + "/kidsworld_apps/andkor_frame01.html";
	private String  m_WebUrl_eng 		 = HOST_URL + "/kidsworld_apps/andeng_frame01.html";
	private String  m_WebUrlSamung_eng   = HOST_URL + "/kidsworld_apps/samkor_frame01.html";
	private String  m_WebUrlAmazon_eng   = HOST_URL + "/kidsworld_apps/amaeng_frame01.html";
	
	private ProgerssDialog progressDialog  = null; 
	
	private Context m_Context = null;
	
	
	public CustomWebView(Context context) {
		// The frame and WebView use the application context, while m_Context keeps the passed
		// context for the dialog, the display query and starting activities.
		super(context.getApplicationContext());
		
		this.setBackgroundColor(Color.argb(150, 0, 0, 0));
		
		m_Context = context;
		progressDialog = ProgerssDialog.dialogShow(m_Context, m_Context.getString(R.string.IDS_SAPPS_BODY_WAITING_ING), null);
		progressDialog.setCanceledOnTouchOutside(false);
		
		WindowManager wm = (WindowManager)BmaPageOption.getinstance().shareActivity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		double height = display.getHeight();
		double width = display.getWidth();
		
		// The WebView keeps a 700:550 box filling the screen height; a 1100-pixel-high display
		// gives 1400 x 1100.
		LayoutParams dd = new FrameLayout.LayoutParams((int) ((height/550) * 700),(int) height);
		dd.gravity = Gravity.CENTER; 
		
		// The weak reference is dereferenced at once, so m_Web holds an ordinary strong reference.
		m_Web =  new WeakReference<WebView>(new WebView(context.getApplicationContext())).get();
		addView(m_Web, dd);
		// Must follow addView(m_Web, dd), because addHomeButton reads the WebView's layout params
		// to place the button.
		addView(addHomeButton());
		
		// An initial scale of height/550 percent, 200 for a 1100-pixel display, makes a page 550
		// units high fill the view.
		m_Web.setInitialScale(getScale());
		m_Web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		m_Web.getSettings().setJavaScriptEnabled(true);
		
		// Fixes text zoom at 100% so the system font size doesn't alter page layout; applied only
		// above SDK 14.
		if(Build.VERSION.SDK_INT > 14)
			m_Web.getSettings().setTextZoom(100);
		
		m_Web.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// Null check is needed because onBackPressed dismisses and clears the dialog.
				if(progressDialog != null)
					progressDialog.dismiss(); 
				
			}
			
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Defers to WebViewClient's default handling, which cancels the load.
				super.onReceivedSslError(view, handler, error);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				int nCurrentStore = Setting.MARTKET_SETTING;
				
				switch( nCurrentStore )
				{
					case 1000 :
					{
						 Uri uri = Uri.parse(url);
						 if("play.google.com".equals(uri.getHost())){
						          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?"+uri.getQuery()));
						          // FLAG_ACTIVITY_NEW_TASK is required because the activity is
						          // started from the application context, not from an Activity.
						          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
						          m_Context.getApplicationContext().startActivity(intent);
						          return true;
						 }else if(uri.getHost() != null && uri.getHost().contains("www.kidsapps")){
							 return false;
						 }else{
						          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
						          m_Context.getApplicationContext().startActivity(intent);
						          return true;
						 }
					}
					// Codes 2000 and 3000 open every link externally; any other code returns
					// false, so the link loads in the WebView.
					case 2000 :
					{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				        m_Context.getApplicationContext().startActivity(intent);
						return true;
					}
					case 3000 :
					{
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				        m_Context.getApplicationContext().startActivity(intent);
				        return true;
					}	
				}
				return false;
			}
		});
		
		// The start page is chosen from PurchaseAdapter.Option, not from the setting used for link
		// routing. Any other value loads nothing, so the dialog stays up until back is pressed.
		int nCurrentStore =  PurchaseAdapter.Option;
		switch( nCurrentStore )
		{
		case 1000 :
			if(ContainerActivity.language)
			{
				//한국용
				m_Web.loadUrl(m_WebUrl);
			}
			else
			{
				m_Web.loadUrl(m_WebUrl_eng);
			}
			break;
		case 2000 :
			m_Web.loadUrl(m_WebUrlSamung_eng);
			break;
			
		case 3000 :
			m_Web.loadUrl(m_WebUrlAmazon_eng);
		}
	}
	
	private int getScale(){
		
		WindowManager wm = (WindowManager) m_Context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		double height = display.getHeight();
		return (int) ((height / 550) * 100);
	}
	
	/**
	 * Returns true only when the WebView is visible and no popup is shown. In that case it
	 * disables input and JavaScript and dismisses the progress dialog.
	 */
	public boolean onBackPressed()
	{
		if(m_Web.getVisibility() == VISIBLE)
		{
			if(!m_isPopupshow)
			{ 
				m_isAdvertising_Exit = true;
				
				m_Web.setClickable(false);
				m_Web.setFocusable(false);
				m_Web.setLongClickable(false);
				m_Web.setFocusableInTouchMode(false);
				m_Web.getSettings().setJavaScriptEnabled(false);
				progressDialog.dismiss();
				progressDialog = null;
				return true;
			}
			else
				return false;
		}
		return false;
	}
	
	private Button addHomeButton() {
		Button controlButton = new Button(getContext().getApplicationContext());
		
		// The button measures 44 by 44 base units, scaled for the screen.
		LayoutParams dd = new FrameLayout.LayoutParams((int) GetSizeResolution_mini.getInstance().get_BSC_width( 44), (int)GetSizeResolution_mini.getInstance().get_BSC_height( 44));
		dd.gravity = Gravity.TOP|Gravity.RIGHT;
		
		WindowManager wm = (WindowManager)BmaPageOption.getinstance().shareActivity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		double width = display.getWidth();
		
		// The margins inset the button by half the space left around the WebView, plus 4 pixels
		// from the right. On a 1920-wide screen with a 1400-wide WebView, the right margin is 264.
		dd.setMargins(0, (int)(( GetSizeResolution_mini.getInstance().screenHeight - m_Web.getLayoutParams().height) / 2f), (int)(((width- m_Web.getLayoutParams().width) / 2.0)) + 4, 0);
		controlButton.setBackgroundResource(R.drawable.customwebview_btn_x);
		controlButton.setLayoutParams(dd);
		controlButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click only sends message 8 to the activity's main handler; this view does
				// not remove itself here.
				BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(8);
				
			}
		});
		
		return controlButton;
	}
}
