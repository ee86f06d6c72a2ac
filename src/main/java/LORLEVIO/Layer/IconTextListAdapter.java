/*
 * Feeds IconTextItem rows to a list view and builds a fresh IconTextView for each row from the
 * backing list. Callers may edit that list through getmItems and must then call
 * notifyDataSetChanged.
 */
package LORLEVIO.Layer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class IconTextListAdapter extends BaseAdapter{

	private Context mContext;
	private List<IconTextItem> mItems = new ArrayList<IconTextItem>();
    private IconTextView itemView;
	
	public IconTextListAdapter(Context context) { 
		mContext = context;
	}
	public void addItem(IconTextItem it) { mItems.add(it); }
	public void addItem(IconTextItem it, int index) { mItems.add(index,it); }
	/**
	 * Keeps the caller's list itself, so later addItem calls change that same list.
	 */
	public void setListItems(List<IconTextItem> list) { mItems = list; }
	public int getCount() { return mItems.size(); }
	public List<IconTextItem> getmItems(){
		return mItems;
	}
	public Object getItem(int position) { return mItems.get(position); }
	public boolean areAllItemsSelectable() { return false; }
	/**
	 * An out-of-range position yields false instead of an exception.
	 */
	public boolean isSelectable(int position) {
		try{
			return mItems.get(position).isSelectable();	
		}catch(IndexOutOfBoundsException ex) {
			return false;
		}
		
	} 
	
	/**
	 * The id is the position itself, so ids shift when rows are inserted or removed.
	 */
	public long getItemId(int position){
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {

		// a new row view is built every time; convertView is not reused
		return new IconTextView(mContext, mItems.get(position));
		
	}
	
}
