/*
 * Pairs a cocos2d image menu item with a load ID and a part number, and tags the item with the
 * load ID so it can be matched to its ID. Clear cleans up the item and releases it.
 */
package IU.Util;

import org.cocos2d.menus.CCMenuItemImage;

public class CCMenuimgItem
{
	private int m_Load_ID=0;
	private int m_Load_Part=0;
	private CCMenuItemImage m_Menuimg=null;
	
	/**
	 * Menuimg must not be null, since setTag is called on it; setM_Load_ID later does not change
	 * that tag.
	 */
	public CCMenuimgItem(int load_ID,int load_Part,CCMenuItemImage Menuimg)
	{
		m_Load_ID=load_ID;
		m_Menuimg=Menuimg;
		m_Menuimg.setTag(load_ID);
		m_Load_Part=load_Part;
	}

	public int getM_Load_ID() {
		return m_Load_ID;
	}

	public void setM_Load_ID(int mLoadID) {
		m_Load_ID = mLoadID;
	}

	public CCMenuItemImage getM_Menuimg() {
		return m_Menuimg;
	}

	public void setM_Menuimg(CCMenuItemImage mMenuimg) {
		m_Menuimg = mMenuimg;
	}

	public int getM_Load_Part() {
		return m_Load_Part;
	}
	
	/**
	 * Resets the ID and drops the item but keeps m_Load_Part.
	 */
	public void Clear()
	{
		if(m_Menuimg!=null)
		{
			m_Menuimg.cleanup();
		}
		m_Menuimg=null;
		m_Load_ID=0;
	}
	
}
