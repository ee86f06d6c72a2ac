/*
 * Builds a full-screen help panel: a title image, a list of question rows below it and a back
 * button drawn over the title. The constructor fills the adapter and mAnswerhashMap through one of
 * two data methods chosen by PurchaseAdapter.Option, before the list is bound. Tapping a question
 * inserts its answer row right after it, and tapping it again removes that row. Tapping the mail
 * row opens an email chooser, and the back button sends message 5 to the container's mainHandler.
 */
package LORLEVIO.Layer;

import LORLEVIO.Util.BmaPageOption;

import Bluepin.lib.GetSizeResolution;

import IU.Purchase.PurchaseAdapter;
import IU.Util.Setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import taltemex.cont.lava_tv.ContainerActivity;
import taltemex.cont.lava_tv.R;

import java.util.HashMap;

public class InfoFramlayout extends FrameLayout implements AdapterView.OnItemClickListener,View.OnClickListener{
			
	IconTextView temp;
	private ImageView mTitleimg = null;	
	private ListView minfolist = null;
    IconTextListAdapter adapter = null;
	private Context mContext = null;
	/**
	 * Maps each question's text to its answer text. onItemClick looks answers up by the tapped
	 * row's first text, so a key must equal the question string exactly.
	 */
	private HashMap<String, String> mAnswerhashMap = null;
	private ImageView mBackbtn = null;
	private ContainerActivity containerActivity = null;
	/**
	 * Drawable for the first row of the 2000 branch, chosen by the language flag.
	 */
	private int res;
	
	
	public InfoFramlayout(ContainerActivity temp_context) {
		super(temp_context);
		mContext = temp_context;
		containerActivity = (ContainerActivity)temp_context;
		// Created before the data methods run, since both of them add rows to it.
		adapter = new IconTextListAdapter(mContext);
		
		if(ContainerActivity.language)
		res = R.drawable.txt_qna;
		else
		res = R.drawable.txt_qna_eng;
		
		// Any value other than 1000 or 2000 adds no rows and leaves mAnswerhashMap null.
		switch (PurchaseAdapter.Option) {

			case 1000:
			{
				setinfoGoogleData();
				break;
			}
			case 2000:
			{
				setinfoSamsungData();
				break;
			}
		}
		
		FrameLayout.LayoutParams parent_param = new FrameLayout.LayoutParams (android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
		
		parent_param.gravity = Gravity.TOP | Gravity.LEFT;       
        this.setBackgroundColor(Color.BLACK);
		this.setLayoutParams(parent_param);  
		
		
		///////////////title_img
		FrameLayout.LayoutParams title_param = new FrameLayout.LayoutParams (android.view.ViewGroup.LayoutParams.FILL_PARENT,(int)GetSizeResolution.getinstance().GetOperaterHeight(91));
		title_param.gravity = Gravity.TOP | Gravity.LEFT;       
		mTitleimg = new ImageView(mContext);
		mTitleimg.setScaleType(ImageView.ScaleType.FIT_XY);
		mTitleimg.setLayoutParams(title_param);   
		mTitleimg.setImageResource(R.drawable.infotitle_img);
		////////////////////
		
        //////////////info_list
        FrameLayout.LayoutParams listParam = new FrameLayout.LayoutParams (android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
		
		listParam.gravity = Gravity.TOP | Gravity.LEFT;
		// Pushes the list down by the title's height so that it starts under the title.
		listParam.topMargin = title_param.height;

		minfolist = new ListView(mContext);
		minfolist.setBackgroundColor(Color.WHITE);
		minfolist.setLayoutParams(listParam); 
		minfolist.setAdapter(adapter); 
		minfolist.setOnItemClickListener(this);
		/////////////////		
       
        ///////////////////////backbtn
        FrameLayout.LayoutParams backParam = new  FrameLayout.LayoutParams((int)GetSizeResolution.getinstance().GetOperaterWidth(56),(int)GetSizeResolution.getinstance().GetOperaterHeight(58));
		
		backParam.gravity = Gravity.TOP | Gravity.LEFT;
		backParam.setMargins((int)GetSizeResolution.getinstance().GetOperaterWidth(18),(int)GetSizeResolution.getinstance().GetOperaterHeight(13), 0, 0);

		mBackbtn = new ImageView(mContext);
		mBackbtn.setImageResource(R.drawable.info_back_btn);
		mBackbtn.setLayoutParams(backParam); 
		mBackbtn.setOnClickListener(this);
		///////////////////////
		

		this.addView(mTitleimg);
		this.addView(minfolist);
		// Added last so that FrameLayout draws it above the title image, which it overlaps through
		// its top-left margins.
		this.addView(mBackbtn);

	}
	
	/**
	 * Question rows carry mItemIndex 1 to 8 at list positions 0 to 7, so each index is the
	 * position just after its row, where its answer row goes. The closing mail row keeps index 0
	 * and is touch-locked, so it never opens an answer. Its second text holds the mail link string
	 * in parentheses, which onItemClick looks for.
	 */
	public void setinfoGoogleData(){
		

		adapter.addItem(new IconTextItem(1 ,mContext.getResources().getDrawable(R.drawable.info_q),mContext.getString(R.string.info_item2)," ", false, false, false));
		adapter.addItem(new IconTextItem(2 ,mContext.getResources().getDrawable(R.drawable.info_q),mContext.getString(R.string.info_item3)," ", false, false, false));
		adapter.addItem(new IconTextItem(3 ,mContext.getResources().getDrawable(R.drawable.info_q),mContext.getString(R.string.info_item4)," ", false, false, false));
		adapter.addItem(new IconTextItem(4 ,mContext.getResources().getDrawable(R.drawable.info_q),mContext.getString(R.string.info_item4_2)," ", false, false, false));
		adapter.addItem(new IconTextItem(5 ,mContext.getResources().getDrawable(R.drawable.info_q),mContext.getString(R.string.info_item5)," ", false, false, false));
		adapter.addItem(new IconTextItem(6 ,mContext.getResources().getDrawable(R.drawable.info_q),mContext.getString(R.string.info_item6)," ", false, false, false));
		adapter.addItem(new IconTextItem(7 ,mContext.getResources().getDrawable(R.drawable.info_q),mContext.getString(R.string.info_item7)," ", false, false, false));
		if(ContainerActivity.language)
		{
		adapter.addItem(new IconTextItem(8 ,mContext.getResources().getDrawable(R.drawable.info_q),mContext.getString(R.string.info_item8), " ", false, false, false));
		adapter.addItem(new IconTextItem(null,mContext.getString(R.string.info_item10), " ("+mContext.getString(R.string.info_item_maileLink)+ ")", true));
		}
		else 
		{
		adapter.addItem(new IconTextItem(8 ,mContext.getResources().getDrawable(R.drawable.info_q),mContext.getString(R.string.info_item8), " ", false, false, false));
		adapter.addItem(new IconTextItem(null,mContext.getString(R.string.info_item10), " ("+mContext.getString(R.string.info_item_maileLink)+ ")", true));
		}
		
		// Keys are the same string resources used for the row texts above, so the lookup in
		// onItemClick finds them.
		mAnswerhashMap = new HashMap<String, String>();
		mAnswerhashMap.put(mContext.getString(R.string.info_item2), mContext.getString(R.string.info_answer_item1));
		mAnswerhashMap.put(mContext.getString(R.string.info_item3), mContext.getString(R.string.info_answer_item2));
		mAnswerhashMap.put(mContext.getString(R.string.info_item4), mContext.getString(R.string.info_answer_item3));
		mAnswerhashMap.put(mContext.getString(R.string.info_item4_2), mContext.getString(R.string.info_answer_item3_2));
		mAnswerhashMap.put(mContext.getString(R.string.info_item5), mContext.getString(R.string.info_answer_item4));
		mAnswerhashMap.put(mContext.getString(R.string.info_item6), mContext.getString(R.string.info_answer_item5));
		mAnswerhashMap.put(mContext.getString(R.string.info_item7), mContext.getString(R.string.info_answer_item6));
		if(ContainerActivity.language)
		{
		mAnswerhashMap.put(mContext.getString(R.string.info_item8), mContext.getString(R.string.info_answer_item7));
		mAnswerhashMap.put(mContext.getString(R.string.info_item9), mContext.getString(R.string.info_answer_item8));
		}
		else 
		{
		mAnswerhashMap.put(mContext.getString(R.string.info_item8), mContext.getString(R.string.info_answer_item7));
		mAnswerhashMap.put(mContext.getString(R.string.info_item9), mContext.getString(R.string.info_answer_item8));	
		}
	}
	
	
	/**
	 * Starts with a touch-locked image row at position 0 that is sized from its drawable and has
	 * an empty first text. Questions then sit at positions 1 to 7 with indexes 2 to 8, again one
	 * past their position.
	 */
	public void setinfoSamsungData(){
		
		adapter.addItem(new IconTextItem(1 ,mContext.getResources().getDrawable(res),""," ", true, false, true));
		adapter.addItem(new IconTextItem(2 ,mContext.getResources().getDrawable(R.drawable.info_q),mContext.getString(R.string.sam_info_item2)," ", false, false, false));
		adapter.addItem(new IconTextItem(3 ,mContext.getResources().getDrawable(R.drawable.info_q),mContext.getString(R.string.sam_info_item3)," ", false, false, false));
		adapter.addItem(new IconTextItem(4 ,mContext.getResources().getDrawable(R.drawable.info_q),mContext.getString(R.string.sam_info_item4)," ", false, false, false));
		adapter.addItem(new IconTextItem(5 ,mContext.getResources().getDrawable(R.drawable.info_q),mContext.getString(R.string.sam_info_item5)," ", false, false, false));
		adapter.addItem(new IconTextItem(6 ,mContext.getResources().getDrawable(R.drawable.info_q),mContext.getString(R.string.sam_info_item6)," ", false, false, false));
		adapter.addItem(new IconTextItem(7 ,mContext.getResources().getDrawable(R.drawable.info_q),mContext.getString(R.string.sam_info_item7)," ", false, false, false));
		adapter.addItem(new IconTextItem(8 ,mContext.getResources().getDrawable(R.drawable.info_i),mContext.getString(R.string.sam_info_item8)," ", false, false, false));
		adapter.addItem(new IconTextItem(null,mContext.getString(R.string.sam_info_item9), " ("+mContext.getString(R.string.sam_info_item_maileLink)+ ")", true));
	    mAnswerhashMap = new HashMap<String, String>();
		mAnswerhashMap.put(mContext.getString(R.string.sam_info_item2), mContext.getString(R.string.sam_info_answer_item1));
		mAnswerhashMap.put(mContext.getString(R.string.sam_info_item3), mContext.getString(R.string.sam_info_answer_item2));
		mAnswerhashMap.put(mContext.getString(R.string.sam_info_item4), mContext.getString(R.string.sam_info_answer_item3));
		mAnswerhashMap.put(mContext.getString(R.string.sam_info_item5), mContext.getString(R.string.sam_info_answer_item4));
		mAnswerhashMap.put(mContext.getString(R.string.sam_info_item6), mContext.getString(R.string.sam_info_answer_item5));
		mAnswerhashMap.put(mContext.getString(R.string.sam_info_item7), mContext.getString(R.string.sam_info_answer_item6));
		mAnswerhashMap.put(mContext.getString(R.string.sam_info_item8), mContext.getString(R.string.sam_info_answer_item7));
	}

	

	/**
	 * If the tapped row is already selected, all selection flags are cleared and the answer row is
	 * removed. Otherwise the method does the same clearing, marks the tapped row selected and
	 * inserts its answer at mItemIndex. For example, tapping the question with index 3 at position
	 * 2 puts its answer at position 3.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		IconTextItem temp = (IconTextItem) adapter.getItem(position);
		
		// Touch-locked rows, such as the image row, the mail row and answer rows, skip the toggle
		// and go straight to the mail check.
		if(!temp.isMtouchLock()){
			if(temp.isSelectable()){
				// Each expand first removes any answer row, so at most one answer row is present
				// at a time.
				for(int i = 0 ; i < adapter.getmItems().size(); i++ ){
					((IconTextItem)adapter.getmItems().get(i)).setSelectable(false);
					if(((IconTextItem)adapter.getmItems().get(i)).ismAnswerCheck()){
						adapter.getmItems().remove(i);
					}		
				}
			}else{
				
				for(int i = 0 ; i < adapter.getmItems().size(); i++ ){
					((IconTextItem)adapter.getmItems().get(i)).setSelectable(false);
					if(((IconTextItem)adapter.getmItems().get(i)).ismAnswerCheck()){
						
						adapter.getmItems().remove(i);
					}		
				}
				temp.setSelectable(true);
				// Looks the answer up by the first text; a question missing from the map gives
				// null here.
				String txt = mAnswerhashMap.get(temp.getData(0));
				
				// The answer row has an empty second text, so it gets no second TextView and fails
				// the mail check below. Its answer flag makes setlayerOption give it the grey,
				// wrap-height style.
				adapter.addItem(new IconTextItem(null, txt, "",false, true, true), temp.getmItemIndex());
			}
			adapter.notifyDataSetChanged();
			// Scrolls so that the row at position mItemIndex sits 100 pixels below the list top;
			// after an expand, that row is the new answer row.
			minfolist.setSelectionFromTop(temp.getmItemIndex(), 100);
		}
		// Rows whose second text contains the mail link string start a mail. Every row built here
		// has a non-null second text, so this call does not meet null.
		if(temp.getData(1).contains(mContext.getString(R.string.info_item_maileLink))){
			// The same string also serves as the recipient address.
			final String[] TO = {mContext.getString(R.string.info_item_maileLink)};
			Intent intent = new Intent(Intent.ACTION_SEND);  
						
			intent.setType("plain/text");
			intent.putExtra(Intent.EXTRA_EMAIL, TO);
			// Device model and OS release come from Build and go into the body text.
			String model =  Build.MODEL;
			String version =  Build.VERSION.RELEASE ;
			String app_name = mContext.getString(R.string.app_name);
			
			if(ContainerActivity.language){
					intent.putExtra(Intent.EXTRA_SUBJECT, app_name+" 문의");
					// Values 3000 and 2000 add a market line to the body, 1000 adds none, and any
					// other value leaves the body unset.
					switch (Setting.MARTKET_SETTING) {

						case 3000:
						{
							intent.putExtra(Intent.EXTRA_TEXT,"\n\n\n어플리케이션 : "+app_name+"\n디바이스 정보 : "+model+" , OS : "+version+"\n마켓 : 아마존 스토어" );
							break;
						}
						case 2000:
						{
							intent.putExtra(Intent.EXTRA_TEXT,"\n\n\n어플리케이션 : "+app_name+"\n디바이스 정보 : "+model+" , OS : "+version+"\n마켓 : 삼성 스토어" );
						    break;
						}
						case 1000:
						{
							intent.putExtra(Intent.EXTRA_TEXT,"\n\n\n어플리케이션 : "+app_name+"\n디바이스 정보 : "+model+" , OS : "+version );
						    break;
						}
			
					}
				
				
				// The chooser is started from the activity held by BmaPageOption rather than from
				// mContext.
				BmaPageOption.getinstance().shareActivity.startActivity(Intent.createChooser(intent, "편지 쓰기"));
			}else{
				intent.putExtra(Intent.EXTRA_SUBJECT, "Question about "+app_name);	
				switch (Setting.MARTKET_SETTING) {

					case 3000:
					{
						intent.putExtra(Intent.EXTRA_TEXT,"\n\n\nApplecation : "+app_name+"\nDivice Info : "+model+" , OS : "+version+"\nMarket : Amazon Store");
						break;
					}
					case 2000:
					{
						intent.putExtra(Intent.EXTRA_TEXT,"\n\n\nApplecation : "+app_name+"\nDivice Info : "+model+" , OS : "+version+"\nMarket : Samsung Store");
					    break;
					}
					case 1000:
					{
						intent.putExtra(Intent.EXTRA_TEXT,"\n\n\nApplecation : "+app_name+"\nDivice Info : "+model+" , OS : "+version);
					    break;
					}
		
				}
				
	
				
				BmaPageOption.getinstance().shareActivity.startActivity(Intent.createChooser(intent, "E-Mail"));
			}
		}
		
	}


	private static int mOpenAnswerIndex;
	/**
	 * The back button is the only view registered with this listener, so an ImageView click here
	 * always comes from it.
	 */
	@Override
	public void onClick(View view) {
		{
			if(view instanceof ImageView){
				containerActivity.mainHandler.sendEmptyMessage(5);
			}
		}
		
	}
	

}
