/*
 * A page that pauses the director and extracts a bundled zip archive through CopySDcard_UnZip,
 * which reports back through the CopyListener callbacks. Setting.is_installing is set on each
 * progress callback. Complete clears it, loads the main view through BmaManager and resumes the
 * director.
 */
package IU.Layer;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.CopyListener;
import LORLEVIO.Util.CopySDcard_UnZip;

import IU.Util.Setting;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class install_Scene extends Page implements
		CopyListener {

	CCSprite bg = null;

	public install_Scene() {


		// The director stays paused until Complete runs. If Complete is never called, the director
		// is never resumed.
		CCDirector.sharedDirector().pause();


		CopySDcard_UnZip unzip = new CopySDcard_UnZip( this );
	
		String filepath = Setting.getInstance().dirPath+"/";
		String fileName ="mini_force_camera_kor";

		// The archive name is fileName plus ".zip". It is extracted to dirPath + "/" + fileName.
		String orignFile=fileName+".zip";
		fileName= filepath+fileName;
		unzip.UnZip(orignFile, fileName);
		
	}

	// deliberately skips Page.onEnter while installing
	@Override
	public void onEnter() {
	}


	@Override
	public void progress(int total, int index) {
		
		
		 // total and index are ignored; each callback only sets the installing flag.
		 Setting.is_installing = true;
	
	}

	@Override
	public void Complete() {
		Setting.is_installing = false;
		BmaManager.getInstance().LoadMainView();
		CCDirector.sharedDirector().resume();

	}



}
