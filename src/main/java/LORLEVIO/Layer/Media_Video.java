package LORLEVIO.Layer;

import LORLEVIO.Util.BmaPageOption;

import android.os.Message;

import taltemex.cont.lava_tv.ContainerActivity;

import org.cocos2d.layers.CCLayer;

/*****************************************
 * class - Media_Video 
 * purpose : Creating Video Layer and Show that
 * 비디오재생관련 클래스
 * 어떤 화면에서도 사용할수 있도록 비디오 재생만을 위한 레이어
 *****************************************/
public class Media_Video extends CCLayer {
	/**
	 * constant variable
	 */

	private final int MOVIE_START = 0;
	/**
	 * member variable
	 */
	public static final int NUMBER = 999;
	private ContainerActivity containerActivity = null;
	private Media_Video media_video = null;


	/**
	 * constructor of Media_Video; asks the activity's handler to start the movie
	 */

	public Media_Video(int temp) {

		media_video = this;
		// shareActivity must be a ContainerActivity, otherwise this cast throws
		// ClassCastException.
		containerActivity = (ContainerActivity) BmaPageOption.getinstance().shareActivity;
		// Nothing plays inside the constructor. The handler later receives MOVIE_START with this
		// layer as obj.
		Message msg = Message.obtain(containerActivity.mainHandler,
				MOVIE_START, media_video);
		containerActivity.mainHandler.sendMessage(msg);

	}

}
