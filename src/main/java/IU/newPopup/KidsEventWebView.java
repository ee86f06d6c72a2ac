/*
 * Shows a full-screen web page over a dimmed background, with a home button in the top-left corner
 * and a progress dialog that blocks touches until the page finishes loading. The page calls back
 * through JsInterface with a JSON message that PassOverMessage routes: Play store links open the
 * installed app or its market page, and other links load here or open outside depending on their
 * target. After each routed link the message's hash is posted on a background thread to the second
 * address.
 */
package IU.newPopup;

import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.GetSizeResolution_mini;
import LORLEVIO.Util.ProgerssDialog;

import IU.Util.IU_Tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import taltemex.cont.lava_tv.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.cocos2d.nodes.CCDirector;
import org.json.JSONObject;

public class KidsEventWebView extends FrameLayout implements JsListner,View.OnTouchListener
{
	private Context m_Context;
	KidsEventWebView kidsEventWebView = null;
	private WebView m_Web = null;
	// 팝업창이 떠있으면 백버튼을 눌러도 뒤로 돌아가지 않는다
	public boolean m_isPopupshow = false;// true 면 show false 면 hide
	public boolean m_isAdvertising_Exit = false;//광고종료의뜻
	private String m_WebUrl = null;
	private String m_postURl = null;
	private ProgerssDialog progressDialog = null;
	//! javascript 설정
	private static final String JOB_TARGET_KEY = "target";
	private static final String JOB_URL_KEY = "url";
	private static final String JOB_HASHS_KEY = "hashs";
	private static final String APPID_KEY = "id";

	private static final String TARGET_SELF = "_self";
	private static final String TARGET_BLINK = "_blank";
	
	private static final String GOOGLE_HOST = "play.google.com";
	private static final String GOOGLE_MARKET_HOST = "market://details?";
	//! javascript interface function
	private JsInterface jsInterface;
	/**
	 * Calls from the JavaScript bridge arrive off the UI thread, so PassOverMessage hands the URL
	 * to this handler, which loads it on the thread that built the view.
	 */
	Handler UiHandler = new Handler() {
		 @Override
	     public void handleMessage(Message msg) {
	        super.handleMessage(msg);

	        String sUrl = msg.getData().getString("URL");
	        // 전달받은 URL을 웹뷰에 로드한다
	        m_Web.loadUrl(sUrl);
		 }
	};
	public KidsEventWebView(Context context, String url, String addUrl){
		super(context.getApplicationContext());
		kidsEventWebView = this;
		String temp = CCDirector.sharedDirector().getActivity().getPackageName();
		// Appends "/" and the package name to both addresses; m_postURl receives the posted
		// hashes, and m_WebUrl is loaded once at the end of the constructor.
		m_postURl = addUrl + "/"+temp;
		m_WebUrl = url + "/"+temp; 
		this.setBackgroundColor(Color.argb(150, 0, 0, 0));
		jsInterface = new JsInterface(this);
		m_Context = context;
		// Shown before loading and dismissed in onPageFinished; while it shows, onTouch swallows
		// touches on the web view.
		progressDialog = ProgerssDialog.dialogShow(m_Context, "", null);
		progressDialog.setCancelable(false);
		WindowManager m = (WindowManager)m_Context.getSystemService(Context.WINDOW_SERVICE);
		Display display = m.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics(); 
		display.getMetrics(metrics);
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		// webview 기본객체선언
		FrameLayout.LayoutParams aniParam = new FrameLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		aniParam.gravity =Gravity.CENTER ;
		m_Web = new WeakReference<WebView>(new WebView(m_Context.getApplicationContext())).get();
		addView(m_Web, aniParam);
		addView(addHomeButton());
		
		// Runs before layout, so the web view's width is still 0 and getScale uses its 1024
		// fallback.
		m_Web.setInitialScale(getScale());
		m_Web.setOnTouchListener(this);
		m_Web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE );
		m_Web.getSettings().setJavaScriptEnabled(true);
		m_Web.clearCache(true);
		m_Web.addJavascriptInterface(jsInterface , "JsInterface");
		m_Web.getSettings().setUseWideViewPort(true);
		// API 14 초과 버전에서는 텍스트 줌을 100% 로설정함
		if(Build.VERSION.SDK_INT > 14) {
			m_Web.getSettings().setTextZoom(100);
		}
		// Only onPageFinished adds behavior; the other overrides just call the default
		// WebViewClient handling.
		m_Web.setWebViewClient(new WebViewClient() { 
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if(progressDialog !=null)
					progressDialog.dismiss();
			}
			 
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}
		});
		
		m_Web.loadUrl(m_WebUrl); 
		
	}
	/**
	 * Only replaces the stored address; nothing reloads, because m_WebUrl is loaded only in the
	 * constructor.
	 */
	public void setURL(String url){
		m_WebUrl = url;
	}
	public void setOnTouchListener (OnTouchListener o){
		super.setOnTouchListener(o);

	}
	//! 각 채널에 따른 web post 함수
	private synchronized void PostBrandTraffic(final String _url, final String key, final String value)
	{
		// The request runs on a new thread, so synchronized only covers starting that thread, not
		// the request itself.
		new Thread(new Runnable()
		{
			public void run() 
			{ 
				String url = _url;
				StringBuilder JsonResult = new StringBuilder();
				StringBuilder data = new StringBuilder();
				// The form body is key=value written as given, with no URL encoding of either
				// part.
				data.append(key + "=" + value);
				try 
				{
					URL server = new URL(url);

					HttpURLConnection http = null;
					// HTTPS connections get a 20-second connect timeout and a form content type;
					// plain HTTP only sets POST and output.
					if (server.getProtocol().toLowerCase().equals("https"))
					{
						HttpsURLConnection urlConnection = (HttpsURLConnection)server.openConnection();
						urlConnection.setDoInput(true);
						urlConnection.setRequestMethod("POST");
						urlConnection.setConnectTimeout(20000);
						urlConnection.setUseCaches(false);
						urlConnection.setDefaultUseCaches(false);
						urlConnection.setDoOutput(true);
						urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						http = urlConnection;
					}
					else
					{
						HttpURLConnection conn = (HttpURLConnection)server.openConnection();
						conn.setRequestMethod("POST");
						conn.setDoOutput(true);
						http = conn;
					}
					if (http != null)
					{

						String postStr = data.toString();
						OutputStream out = http.getOutputStream();
						PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, "UTF-8"));
						writer.write(postStr);
						writer.flush();

						// Reading the response is what completes the request; any exception in the
						// thread is caught and dropped, so the caller gets no result either way.
						BufferedReader in = new BufferedReader(new InputStreamReader(http.getInputStream(), "UTF-8"));
						String inputLine;
						while ((inputLine = in.readLine()) != null)
						{
							JsonResult.append(inputLine);
						}
						http.disconnect();
					}
				}
				catch (Exception e)
				{ 
				}
			}
		}).start();
	}
	/**
	 * Returns true only when the web view has no history, is visible and no popup is flagged; it
	 * then locks input and JavaScript and sets m_isAdvertising_Exit. Going back in history, or any
	 * other case, returns false.
	 */
	public boolean onBackPressed()
	{
		if(m_Web.canGoBack())
		{
			m_Web.goBack();
		}
		else{
			if(m_Web.getVisibility() == View.VISIBLE)
			{
				if(!m_isPopupshow)
				{
					m_isAdvertising_Exit = true;
					m_Web.setClickable(false);
					m_Web.setFocusable(false); 
					m_Web.setLongClickable(false);
					m_Web.setFocusableInTouchMode(false);
					m_Web.getSettings().setJavaScriptEnabled(false);
					if(progressDialog!=null)
					{
						progressDialog.dismiss();
						progressDialog = null;
					}
					return true; 
				}
			}
		}
		return false;
	}
	public class JsInterface{
		private JsListner javaScriptListner;
		public JsInterface(JsListner listner){
			javaScriptListner = listner;
		}
		//!  javascript 에서 전달한 메시지를 리스너로 넘긴다
		@JavascriptInterface
		public void JsCallback(String message)
		{
			javaScriptListner.PassOverMessage(message);
		}
	}
	private Button addHomeButton(){
		Button homeButton = new Button(getContext().getApplicationContext());
		FrameLayout.LayoutParams m_Params = new FrameLayout.LayoutParams(
				(int)GetSizeResolution_mini.getInstance().get_BSC_width(84),
				(int)GetSizeResolution_mini.getInstance().get_BSC_height(84));
		
		m_Params.gravity = Gravity.TOP | Gravity.LEFT;
		m_Params.setMargins((int)GetSizeResolution_mini.getInstance().get_BSC_width(15), 
				(int)GetSizeResolution_mini.getInstance().get_BSC_height(15), 0, 0);
		homeButton.setBackgroundResource(R.drawable.kidsnews_btn);
		homeButton.setLayoutParams(m_Params);
		
		homeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Steps back in page history first; only when no history is left does it send
				// message 8 to the main activity handler.
				if(m_Web.canGoBack())
				{
					m_Web.goBack();
				}
				else{
					
					BmaPageOption.getinstance().shareActivity.mainHandler.sendEmptyMessage(8);
				}
			}
		});
		return homeButton;
	}
	/**
	 * Returns the initial scale as a percent of the web view width over the screen width, e.g. 540
	 * of 1080 pixels gives 50.
	 */
	private int getScale() {
		WindowManager m = (WindowManager)m_Context.getSystemService(Context.WINDOW_SERVICE);
		Display display = m.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics(); 
		display.getMetrics(metrics);
		int width = metrics.widthPixels;
		Double val = new Double(m_Web.getRight()-m_Web.getLeft())
		/new Double(width);
		val = val * 100d;
		// 웹뷰 폭이 아직 0이면 기준 폭 1024로 계산함
		if (val == 0.0) {
			// With a 1080-pixel screen: 1080 / 1024 * 100 = 105.47, truncated to 105 by intValue.
			val = (double) width / 1024.0 * 100d;
		}
		return val.intValue();
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Consuming touches while the progress dialog shows keeps the page from receiving input
		// during load.
		if(progressDialog != null && progressDialog.isShowing())
			return true;
		else
			return  false;
	}

	@Override
	public void PassOverMessage(String value) { 
		try {
			// A missing hashs, url or target key throws JSONException, which the outer catch
			// drops, so nothing is opened or posted.
			JSONObject jsonObject = new JSONObject(value);
			// hash값 url 주소 target값으로 나 누어서 진행함
			String hash = jsonObject.getString(JOB_HASHS_KEY);
			String url = jsonObject.getString(JOB_URL_KEY);
			String target = jsonObject.getString(JOB_TARGET_KEY);
		
			Uri uri = Uri.parse(url);
			// A url with no host makes getHost return null and throws here; the exception is
			// caught and the message ignored.
			if(uri.getHost().equals(GOOGLE_HOST))
			{
				// Reads the id query parameter as a package name, e.g. id=com.example.game gives
				// com.example.game.
				String marketUrl =  uri.getQueryParameter(APPID_KEY);
				if(IU_Tools.getinstance().AppleInstallCheck(marketUrl))
				{
					// Compared ignoring case against this app's own package, which gets a toast
					// instead of launching itself.
					if(!CCDirector.sharedDirector().getActivity().getPackageName().equalsIgnoreCase(marketUrl))
					{
						// 앱연다
						IU_Tools.getinstance().StartApp(marketUrl);
					}
					else
					{
						// 토스트 메시지 보여준다
						String Ymessage = CCDirector.sharedDirector().getActivity().getString(R.string.nowApp);
						IU_Tools.getinstance().showNoti(Ymessage);
					}
				}
				else
				{
					String call = uri.getQuery();
					IU_Tools.getinstance().Link(GOOGLE_MARKET_HOST+call);
				}
				PostBrandTraffic(m_postURl, JOB_HASHS_KEY, hash);
			}
			else// 지정된 곳이 아닌데이터
			{
				// url을 받는다
				if(target.equals(TARGET_SELF))// 내부
				{
					// _self links load inside this view through UiHandler; any other target, not
					// only _blank, opens externally.
					Message msg = UiHandler.obtainMessage();
					msg.getData().putString("URL", url);
					UiHandler.sendMessage(msg);

				}
				else// 외부연결
				{
					IU_Tools.getinstance().Link(url);
				}
				//  hash값을 보낸다
				PostBrandTraffic(m_postURl, JOB_HASHS_KEY, hash);
			}
		} catch (Exception e) {
		}
	
	}
}
