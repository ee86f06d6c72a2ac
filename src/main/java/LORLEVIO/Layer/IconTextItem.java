/*
 * Holds one list row's data: an optional icon, a string array whose first two slots IconTextView
 * reads as the row's texts, and flags that IconTextView and InfoFramlayout read when drawing and
 * handling taps. The constructors differ only in which flags they take. Any flag not passed keeps
 * its false or zero default.
 */
package LORLEVIO.Layer;

import android.graphics.drawable.Drawable;

public class IconTextItem {

	private Drawable mIcon;
	private String[] mData;
	private boolean mSelectable = false;
	private boolean mAnswerCheck = false;
	private boolean mUse_iconSize = false;
	private boolean mtouchLock = false;
	/**
	 * Position at which InfoFramlayout inserts this row's answer row; only the first constructor
	 * sets it, so every other constructor leaves it at 0.
	 */
	private int mItemIndex = 0;
	
	public IconTextItem(int temp_index,Drawable icon, String txt01, String txt02, boolean use_iconSize, boolean AnswerCheck, boolean temp_touchlock){
	    mIcon = icon;
	    mItemIndex = temp_index;	    
	    mData = new String[2];
	 	mData[0] = txt01;
	 	mData[1] = txt02;
	 	mUse_iconSize = use_iconSize;
	 	mAnswerCheck =AnswerCheck;
	 	mtouchLock = temp_touchlock;
	}
	
	public IconTextItem(Drawable icon, String txt01, String txt02, boolean temp_touchlock){
	    mIcon = icon;
	 	mData = new String[2];
	 	mData[0] = txt01;
	 	mData[1] = txt02;
	 	mtouchLock = temp_touchlock;
	}
	
	
	
	public IconTextItem(Drawable icon, String txt01, String txt02, boolean use_iconSize, boolean AnswerCheck, boolean temp_touchlock){
	    mIcon = icon;
	 	mData = new String[2];
	 	mData[0] = txt01;
	 	mData[1] = txt02;
	 	mUse_iconSize = use_iconSize;
	 	mAnswerCheck =AnswerCheck;
	 	mtouchLock = temp_touchlock;
	}
	
	public IconTextItem(Drawable icon, String[] data){
	    mIcon = icon;
	 	mData = data;
	}
	
	/**
	 * Builds a three-slot array with only slot 1 set, so getData(0) and getData(2) return null and
	 * the row has no icon.
	 */
	public IconTextItem(String data){
	    mIcon = null;
	 	mData = new String[3];
	 	mData[0] = null;
	 	mData[1] = data;
	 	
	}
	
	public int getmItemIndex() {
		return mItemIndex;
	}

	public boolean ismUse_iconSize() {
		return mUse_iconSize;
	}
	
	public boolean isMtouchLock(){
		return mtouchLock;
	}
	
	
	
	public boolean ismAnswerCheck() {
		return mAnswerCheck;
	}

	public void setmAnswerCheck(boolean mAnswerCheck) {
		this.mAnswerCheck = mAnswerCheck;
	}

	public boolean isSelectable() {
		return mSelectable;
	}
	
	public void setSelectable(boolean selectable) {
		mSelectable = selectable;
	}
	
	public String[] getData() {
		return mData;
	}
	
	/**
	 * Returns null for a null array or an index past the end, for example index 2 on a two-slot
	 * item; a negative index still throws.
	 */
	public String getData(int index) {
		if(mData == null || index >= mData.length) {
			return null;
		}
		return mData[index];
	}
	
	public void setData(String[] data) {
		mData = data;
	}
	
	public void setIcon(Drawable icon) {
		mIcon = icon;
	}
	
	public Drawable getIcon() {
	    return mIcon;
	}
	
	/**
	 * Returns 0 only when both arrays have equal length and equal elements slot by slot, with null
	 * matching null; otherwise it returns -1, and it never returns 1. This item's data must be
	 * non-null and so must other's.
	 */
	public int compareTo(IconTextItem other) {
		if(mData != null) {
			String[] otherData = other.getData();
			if(mData.length == otherData.length) {
				for(int i=0; i<mData.length; i++) {
					if(mData[i] == null ? otherData[i] != null : !mData[i].equals(otherData[i])) {
						return -1;
					}
				}
			} else {
				return -1;
			}
		} else {
			throw new IllegalArgumentException();
		}
		return 0;
	}
}
