/*
 * Shows a modal loading dialog whose content, an indeterminate spinner above a line of text, is
 * built in code rather than from a layout resource. The constructor reads the default display size
 * and derives horizontal and vertical scale factors against a 1280 by 752 reference size.
 * GetMinRate picks the smaller factor so scaled sizes keep their proportions. Both dialogShow
 * factories make the dialog non-cancelable. The three-argument one shows it at once, while the
 * one-argument one returns it unshown, so the caller must later call show(message).
 */
package LORLEVIO.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import taltemex.cont.lava_tv.R;

public class StartDialog extends AlertDialog{

    private Context context;
    public OnCancelInterface cancel;
    protected StartDialog(Context context, OnCancelInterface temp) {
        super(context, R.style.AppTheme);
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Field initializers run before this body, so both sizes are still 0 here and the
            // display is always read.
            if((screenWidth <= 0) || (screenHeight <= 0)){
                screenWidth = display.getWidth();
                screenHeight = display.getHeight();
            }
        this.mRateX = (float)screenWidth/(float)DISPLAY_WIDTH;
        this.mRateY	= (float)screenHeight/(float)DISPLAY_HEIGHT;
        this.context = context;
        this.cancel = temp;
    }

    /**
     * Scales f by the smaller rate and rounds it. A 1920 by 1080 screen gives rates 1.5 and about
     * 1.436, so an f of 10 becomes 14.36 and is returned as 14.0.
     */
    private float GetMinRate(float f){
        float rate = GetMinRate();
        return Math.round(rate * f);
    }

    private float GetMinRate(){
        float mRate = mRateX > mRateY ? mRateY: mRateX;
        return mRate;
    }

    public static StartDialog dialogShow(Context context, String message, StartDialog.OnCancelInterface temp){
        StartDialog dialog = new StartDialog(context, temp);
        dialog.setCancelable(false);
        dialog.show(message);
        return dialog;
    }

    public static StartDialog dialogShow(Context context){
        StartDialog dialog = new StartDialog(context,null);
        dialog.setCancelable(false);
        return dialog;
    }

    public void show(String message){

        // The dialog is shown first so that its own layout has already been installed; the box set
        // at the end then replaces that layout instead of being overwritten by it.
        super.show();
        LinearLayout box = new LinearLayout(this.context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);


        ProgressBar sProgress = new ProgressBar(this.context);
        LinearLayout.LayoutParams pParam = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT);
        box.addView(sProgress, pParam);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // This 10 is in pixels and is not scaled by the rate.
        param.setMargins(0, 10, 0, 0);
        param.gravity = Gravity.CENTER;
        TextView text = new TextView(this.context);
        text.setText(message);
        box.addView(text, param);

        this.setContentView(box, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    public static interface OnCancelInterface{
        void onCancel();
    }


    final private float DISPLAY_WIDTH = 1280.0f;
    final private float DISPLAY_HEIGHT = 752.0f;
    private float mRateX,mRateY;
    private int screenWidth = 0;
    private int screenHeight = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


}
