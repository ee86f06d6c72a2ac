/*
 * Plays the opening movie before the app's first screen. Two loading images stay up for two
 * seconds, then Call removes them and hands createOpening to the UI thread. createOpening copies
 * the movie from assets into the external cache if it is not there yet, puts a full-screen
 * VideoView into BmaManager.video and BmaManager.frame, and starts playback. A touch or the end of
 * playback posts message 0 to BmaManager's OpeningHandler and calls SetCurWnd(0, true).
 * createOpening reads the BmaManager singleton without a null check, so that singleton and its
 * static frame must exist before Call runs.
 */
package LORLEVIO.Layer;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;

import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;

public class OpeningVideo extends CCLayer_ implements CCLayer_.onPageFinalizeListener{

	@Override
	public boolean onClosePopup() {
		return false;
	}

	public static final int WEBVIEW_QNA = 1000;
	public static final int WEBVIEW_MOREAPP = 1001;
	public static final int WEBVIEW_COUPON = 1002;
	public static final int COCOS2D_TAG_BACKGROUND = -1;
	float rateHeight = 0 , rateWidth = 0;
	int titleHeight = 0, webviewHeight = 0;
	String Cache_folder = BmaPageOption.getinstance().shareActivity.getExternalCacheDir().getAbsolutePath()+"/";
	String Intro_Path = "1.mp4";
	
	public OpeningVideo(int nCurFile) {
		// The sizes scale against an 800x1280 reference layout. For example, a 1600-pixel-high
		// display gives rateHeight 2.0, so titleHeight is round(2.0*101)=202 and webviewHeight is
		// 1600-202+round(2.0*10)=1418.
		rateHeight = (float)BmaPageOption.getinstance().shareActivity.getWindowManager().getDefaultDisplay().getHeight()/800;
		rateWidth = (float)BmaPageOption.getinstance().shareActivity.getWindowManager().getDefaultDisplay().getWidth()/1280;
		titleHeight = Math.round(rateHeight * 101);
		webviewHeight = BmaPageOption.getinstance().shareActivity.getWindowManager().getDefaultDisplay().getHeight() - titleHeight;
		webviewHeight = webviewHeight + Math.round(rateHeight * 10);
		// Registering as pagelayer_ lets BmaManager reach onPageFinalize through the listener
		// interface.
		if(BmaManager.getInstance() != null)
			BmaManager.getInstance().pagelayer_ = this;
		
		// The z-order and tag are both 100 and 101 here, and Call removes the images by those
		// tags, so the numbers must stay in step.
		this.addChild(BMAImgClass.ImgLoad("loading1.png",0,800),100,100);
		this.addChild(BMAImgClass.ImgLoad("loading2.png",640,800),101,101);
		
		// CCCallFunc looks up "Call" by name through reflection, so renaming Call breaks the delay
		// callback without any compile error.
		this.runAction(CCSequence.actions( CCDelayTime.action(2.0f),
				CCCallFunc.action(this, "Call")));
	}
	
	public void Call()
	{
		this.removeChildByTag(101, true);
		this.removeChildByTag(100, true);
		
		// Creating and attaching a VideoView needs the Android UI thread, and the action callback
		// does not run there, so the work is posted with runOnUiThread.
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() 
		{
			@Override
			public void run() {
				createOpening();
			}
		});
	}
	//여기서 비디오 실행
	public void createOpening()
	{
		File intro_ = new File(Cache_folder+Intro_Path);
		
		// The asset is copied only when the cached file is missing, so later launches play the
		// existing copy.
		if(!intro_.isFile()){
			FileMove();
		}
		
		BmaManager.getInstance().video = new WeakReference<VideoView>(new VideoView(BmaPageOption.getinstance().shareActivity)).get();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER;
		BmaManager.getInstance().video.setLayoutParams(params);
		BmaManager.getInstance().video.setVideoPath(Cache_folder+Intro_Path);
		
		// Returning false leaves the touch unconsumed. Either a tap or completion skips to the
		// next step the same way and adds 0 to the manager's history.
		BmaManager.getInstance().video.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				BmaManager.getInstance().OpeningHandler.sendEmptyMessage(0);
				BmaManager.getInstance().SetCurWnd(0, true);
				return false;
			}
		});
		//비디오 뷰 완료후 실행되는 리스너
		BmaManager.getInstance().video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer mp) {
				BmaManager.getInstance().OpeningHandler.sendEmptyMessage(0);
				BmaManager.getInstance().SetCurWnd(0, true);
			}
		});
		//뷰 보여주기
		BmaManager.frame.addView(BmaManager.getInstance().video);
		//비디오 실행
		BmaManager.getInstance().video.start();
	}
	
	/**
	 * Sends the same message as the video listeners, but passes nextPage false, so nothing is
	 * added to the history list.
	 */
	public void button_Callback(Object sender)
	{
		
		BmaManager.getInstance().OpeningHandler.sendEmptyMessage(0);
		BmaManager.getInstance().SetCurWnd(0, false);
	
	}
	
	/**
	 * Creates the cache folder, then streams the asset into Cache_folder/1.mp4 using a buffer of
	 * the size is.available() reports. Any IOException is printed and swallowed, so the caller
	 * carries on with the cached path either way.
	 */
	public void FileMove()
	{
		File temp = new File(Cache_folder);
		temp.mkdirs();
		
		try 
		{
			InputStream is = BmaPageOption.getinstance().shareActivity.getAssets().open(Intro_Path);
			byte[] buffer = new byte[is.available()];
			
			File fileItem = new File(temp +"/"+ Intro_Path);
					
			FileOutputStream fos = new FileOutputStream(fileItem);
			int readcount=0;
			while((readcount = is.read(buffer)) != -1){
				fos.write(buffer,0, readcount);
			}
			is.close();
			fos.close();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Reached through the pagelayer_ reference set in the constructor, and posts the same message
	 * 0 that ends the opening.
	 */
	@Override
	public void onPageFinalize() {
		BmaManager.getInstance().OpeningHandler.sendEmptyMessage(0);
	}
}
