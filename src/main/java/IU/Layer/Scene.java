/*
 * A scene page with a two-half background, a tap option layer, bundle icons and option buttons
 * that are wired to each other and registered with BmaManager as listeners. The one-argument
 * constructor builds this full set. The two-argument constructor builds only the background,
 * OptionButton and MainOptionBtns, leaving m_Taplayer and m_bundleIcon null. Accelerometer
 * readings flow through onSensorChanged to BmaManager's position listener. Position smooths them
 * and queues points in movePointList, which MovePointUpdate applies to bgLayer and the action
 * layers. cleanup releases the background sprites and purges the sound engine.
 */
package IU.Layer;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;

import IU.Interface.BundleButtonInfo;
import IU.Interface.BundleOptionsBtn;
import IU.Interface.MainOptionBtns;
import IU.Interface.OptionButton;
import IU.Interface.TapOptionBtns;
import IU.Interface.senserPosition;
import IU.Util.ContainerMessage;
import IU.Util.Setting;
import IU.Utill_interface.ContansbuttonUpdata;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.view.Surface;

import taltemex.cont.lava_tv.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;

public class Scene extends Page implements ContansbuttonUpdata, senserPosition {
	
	private float x,y,z;
	
	public float[] m_gravity_data = new float[3];
	public float[] m_accel_data = new float[3];
	public SensorManager m_sensor_manager;
	public Sensor m_accelerometer;
	
	public DecimalFormat m_format;
	long lastTime =0;


	/**
	 * Starts as null. Position can queue points only after another part of the program creates the
	 * list; until then the add throws and the catch drops the reading.
	 */
	public ArrayList<CGPoint> movePointList = null;
	public	CCLayer actionlayer1 = null;
	public	CCLayer actionlayer2 = null;
	public	CCLayer actionlayer3 = null;
	public	CCLayer actionlayer4 = null;
	public	CCLayer bgLayer =null;
	private CCSprite BG_1 = null;
	private CCSprite BG_2 = null;
	private CCSprite BG_3 = null;
	private CCSprite BG_4 = null;
	public TapOptionBtns m_Taplayer = null;
	public BundleOptionsBtn m_bundleIcon = null;
	public OptionButton optionButton = null;
	
	/**
	 * Filtered tilt values that persist across readings, so each new reading only nudges them.
	 */
	public float spx = 0;
	public float spy= 0;
	
	public MainOptionBtns mainOptionBtns;

	public Scene(int sceneIndex) {
		super();

		// Set first because setBackGround and the tap layer read BmaManager.currentSceneIndex.
		BmaManager.currentSceneIndex = sceneIndex;
		
		BmaManager.getInstance().currentPage = this;
		BmaManager.getInstance().scurrentPage = this;
		Setting.getInstance().seasonAction(this);
		setBackGround();
		mainOptionBtns = new MainOptionBtns(this,false);
	
		
		
		m_Taplayer = new TapOptionBtns(this, BmaManager.currentSceneIndex);
		optionButton = new OptionButton(this);
		m_bundleIcon = new BundleOptionsBtn(this,BmaManager.getInstance().currentPageIndex);
		// The option button and bundle icon reference each other. The bundle icon also receives
		// option and download events from both the tap layer and BmaManager.
		m_bundleIcon.setOptionButton(optionButton);
		optionButton.setControllistener(m_bundleIcon);
		m_Taplayer.setContansbuttonUpdataListener(this);
		m_Taplayer.setOptionlistner(m_bundleIcon);
		m_Taplayer.setDownloadlListener(m_bundleIcon);
		BmaManager.getInstance().setnDownloadlistener(m_bundleIcon);
		BmaManager.getInstance().setOptionlistener(m_bundleIcon);
		Setting.getInstance();
		
	}

	public Scene(int sceneIndex, int index0) {
		super();
	
		
		BmaManager.currentSceneIndex = sceneIndex;

		BmaManager.getInstance().currentPage = this;

		setBackGround();

		optionButton = new OptionButton(this, true);
		mainOptionBtns = new MainOptionBtns(this,false);
	
	}

	public void setBackGround() {

		String BgLeft = null;
		String BgRight = null;
		
		BgLeft = Setting.getInstance().get_SceneBG(BmaManager.currentSceneIndex, true);
		BgRight = Setting.getInstance().get_SceneBG(BmaManager.currentSceneIndex, false);
		
		// The left half is placed from x 0 and the right half from x 640, both at the top of the
		// window.
		BG_1 = BMAImgClass.ImgLoad_Anchor_Start(BgLeft, 0f, CCDirector.sharedDirector().winSize().height);
		BG_2 = BMAImgClass.ImgLoad_Anchor_Start(BgRight, 640f, CCDirector.sharedDirector().winSize().height);

		this.addChild(BG_1);
		this.addChild(BG_2);
	}

	
	/**
	 * Builds bgLayer from four tilt-background pieces. bgLayer is the layer MovePointUpdate
	 * shifts.
	 */
	public void setBackGroundmove() {
// 둘러보기 배경 설정
		bgLayer = CCLayer.node();
		BG_1 = BMAImgClass.ImgLoad_Anchor_Start(Setting.getInstance().getMoveBG(BmaManager.currentSceneIndex, 0), 999f, 999f);
		BG_2 = BMAImgClass.ImgLoad_Anchor_Start(Setting.getInstance().getMoveBG(BmaManager.currentSceneIndex, 1), 999f, 999f);
		BG_3 = BMAImgClass.ImgLoad_Anchor_Start(Setting.getInstance().getMoveBG(BmaManager.currentSceneIndex, 2), 999f, 999f);
		BG_4 = BMAImgClass.ImgLoad_Anchor_Start(Setting.getInstance().getMoveBG(BmaManager.currentSceneIndex, 3), 999f, 999f);
		
		bgLayer.addChild(BG_1);
		bgLayer.addChild(BG_2);
		bgLayer.addChild(BG_3);
		bgLayer.addChild(BG_4);

		this.addChild(bgLayer);

	}

	@Override
	public void UpdataBundlerButton() {
	
		
		
			if(m_bundleIcon!=null)m_bundleIcon.BundlerIconUpdata();
			
		
			if(!Setting.is_sdcard){
				if(mainOptionBtns!=null)mainOptionBtns.SDCardButtonRest();
			}
			
		

	}

	@Override
	public void UpdataCountansButton(int size) {
	
					// Bundle buttons are rebuilt only when isCurrentMessage allows it; otherwise
					// the user gets a toast and nothing changes.
					if(isCurrentMessage()){
						
						if (m_bundleIcon != null){
							m_bundleIcon.CreateBundleButton(size);
							optionButton.buttonVisible();
						}
						
						if (mainOptionBtns != null) {
							if (mainOptionBtns.is_mainOptionOpen) {
								mainOptionBtns.LoadmainButton(null);
							}
						}

					}
					
				

	}

	@Override
	public void cleanup() {
		super.cleanup();
	

		// The tilt layer's children are removed before the individual background references are
		// cleaned and set to null.
		if(bgLayer!=null){
			 bgLayer.removeAllChildren(true);
			 bgLayer.cleanup();
			 bgLayer = null;
		 }
		
		if(BG_1!=null){
			BG_1.cleanup();
			BG_1 =null;
		}
		
		if(BG_2!=null){
			BG_2.cleanup();
			BG_2 =null;
		}
		if(BG_3!=null){
			BG_3.cleanup();
			BG_3 =null;
		}
		if(BG_4!=null){
			BG_4.cleanup();
			BG_4 =null;
		}

		
		SoundEngine.sharedEngine().purgeSharedEngine();
	}
	
	@Override
	public void setTouchEnable() {
		
		if(m_Taplayer!=null)m_Taplayer.setTouchEnable();
		if(optionButton!=null)optionButton.setTouchEnable();
		if(mainOptionBtns!=null)mainOptionBtns.setTouchEnable();
		
		// Errors from any bundle button are printed, and once one occurs the remaining buttons are
		// not enabled.
		try{
	
			if (m_bundleIcon != null) {
				for (BundleButtonInfo buton : m_bundleIcon.Bundle_icon_list) {
					buton.setTouchEnable();
				}
			}
		

		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setTouchDisable() {

		try {
			if(m_Taplayer!=null)m_Taplayer.setTouchDisable();
			if(mainOptionBtns!=null)mainOptionBtns.setTouchDisable();
			if(optionButton!=null)optionButton.setTouchDisable();

				if (m_bundleIcon != null) {
					for (BundleButtonInfo buton : m_bundleIcon.Bundle_icon_list) {
						buton.setTouchDisable();
					}
				}
			

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
	/**
	 * Returns true only when no download, whether full or single, is running and delete mode is
	 * off. If both download flags are set, only the all-file toast is shown.
	 */
	public boolean isCurrentMessage(){
		
		boolean state = false;	
		if(optionButton.isAll_DownloadState() || optionButton.Is_Downloading()){
			if(optionButton.isAll_DownloadState()){
				ContainerMessage.getinstance().Toast(R.string.downloading_allfile);
			}else{
				ContainerMessage.getinstance().Toast(R.string.downloading);		
			}
			
		}else{
			if(optionButton.isDeleteState()){
				ContainerMessage.getinstance().Toast(R.string.open_delete_button);
			}else{
				state = true;
			}
		}
		
		
		return state;
	}

	/**
	 * Requires the one-argument constructor, since the two-argument one leaves m_bundleIcon and
	 * m_Taplayer null.
	 */
	public void clean() {

		optionButton.Clean();
		m_bundleIcon.Clean();
		m_Taplayer.Clean();

	}

	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		
	}


	  @Override
		public void onSensorChanged(SensorEvent event) {
			super.onSensorChanged(event);
		  
		  
		  synchronized (this) {
			      
		    	if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
		    		 x = event.values[0];
		    		 y = event.values[1];
		      		 z = event.values[2];

			// 방향 보정
			if (CCDirector.sharedDirector().getActivity().getWindowManager().getDefaultDisplay().getOrientation() == Surface.ROTATION_90) {
				
				if(BmaManager.getInstance().SenPositionlistener!=null){
					BmaManager.getInstance().SenPositionlistener.Position(y, x);
					
				}
				
			} else {
				
				if(BmaManager.getInstance().SenPositionlistener!=null)
				{

					BmaManager.getInstance().SenPositionlistener.Position(x, y);
					
				}
				
			}
			  }	
		    }
		 }

		@Override
		public void Position(float xpoint, float ypoint) {
			// low-pass filter on the tilt values
			float a = 0.1f;
			
			try{
				
				// Exponential smoothing with a = 0.1. Starting from 0, two readings of 5 give 0.5
				// and then 0.95.
				spx =(float) (a*xpoint+(1.0-a)*spx);
				spy =(float) (a*ypoint+(1.0-a)*spy);
				
			
			movePointList.add(CGPoint.ccp(spx, spy));
			}catch (Exception e) {
			}
			
			
			
			
		}

	@Override
	public void onEnter() {
		super.onEnter();

		
				
	}


}
