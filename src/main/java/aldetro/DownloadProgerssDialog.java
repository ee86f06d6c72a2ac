/*
 * Shows a non-cancellable loading dialog with a spinner and a line of text that callers can
 * update, and turns the back key into a confirmation that ends the whole process.
 */
package aldetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Process;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import taltemex.cont.lava_tv.R;

public class DownloadProgerssDialog extends AlertDialog {
	
	public interface OnCancelInterface
	{
		public void onCancel();
	}
	TextView 		progressText;
	private Activity 		context;
	
	public OnCancelInterface cancel;
	
	protected DownloadProgerssDialog(Activity context, OnCancelInterface cancel) {
		super(context, R.style.AppTheme);
		this.context 		= context;
		this.cancel 		= cancel;
	}
	
	/**
	 * Builds and shows the dialog in one step; setCancelable(false) keeps back and outside touches
	 * from dismissing it, so only onKeyDown below reacts to back.
	 */
	public static DownloadProgerssDialog dialogShow(Activity _context , String text , OnCancelInterface ca){
		DownloadProgerssDialog tmp_Dialog = new DownloadProgerssDialog(_context,ca);
		tmp_Dialog.setCancelable(false);
		tmp_Dialog.show(text);
		
		return tmp_Dialog;
	}
	
	 public void show(String text) {
		// super.show() runs first, and setContentView afterwards replaces the AlertDialog's own
		// layout with the one built here.
		super.show();

		LinearLayout main_layout 				= new LinearLayout( context );
		main_layout.setOrientation( LinearLayout.VERTICAL );
		main_layout.setGravity( android.view.Gravity.CENTER );
		main_layout.setBackgroundResource( R.drawable.loading );


		ProgressBar progress 							= new ProgressBar(context);
		LinearLayout.LayoutParams progress_params 		= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);								
		main_layout.addView( progress , progress_params );

		LinearLayout.LayoutParams params 	= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 10, 0, 0);
		params.gravity						= android.view.Gravity.CENTER;

		// progressText is created only here, so calling setText before show() throws
		// NullPointerException; dialogShow keeps the right order.
		progressText = new TextView(context);
		progressText.setTextColor(Color.WHITE);
		progressText.setPaintFlags(progressText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		progressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		progressText.setText(text);
		progressText.setLayoutParams(params);


		main_layout.addView(progressText);


		this.setContentView(main_layout);
	}	
	 
	 /**
	  * This touches a view, so call it on the UI thread.
	  */
	 public void setText(String Builder){
		 progressText.setText(Builder);
		 progressText.invalidate();
	 }
	 
	 @Override
	public void dismiss() {	
		super.dismiss();
	}
	 
	/**
	 * Back opens a confirmation instead of closing the dialog: "YES" ends the app's process, "NO"
	 * just closes the prompt, and returning true marks the key as consumed. Other keys go to the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
	    	case KeyEvent.KEYCODE_BACK:
	    		AlertDialog.Builder _dialog = new Builder(context);
				_dialog.setMessage("INSTALL CANCLE");
				_dialog.setCancelable(false);
				_dialog.setPositiveButton("NO",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNegativeButton("YES",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						Process.killProcess(Process.myPid());
						context.finish();
					}
				});
				
				// 만들고 보여주기
				_dialog.create().show();
	    		
	    		return true;
        }

        return super.onKeyDown(keyCode, event);
	}
	 
}
