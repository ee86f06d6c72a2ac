/*
 * Tears down a view tree so that it holds fewer references. Each view loses its listeners, touch
 * delegate, drawable callbacks, animation, tag and layout params; image views drop and recycle
 * their bitmap, and web views are destroyed. unbindViewGroupReferences walks the children depth
 * first and unbinds each one before removing them all from their group. The View entry point also
 * detaches the view from its own parent, while the Activity entry point leaves the found view
 * attached. Failures are swallowed, so a call never throws but may stop partway.
 */
package LORLEVIO.Util;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

public class ViewUnbindHelper {

    public static void unbindReferences(View view) {
        if (view == null)
            return;
        try {
            unbindViewReferences(view);

            if (view instanceof ViewGroup) {
                unbindViewGroupReferences((ViewGroup) view);
            }

            // For a window's root view the parent is not a View, so this cast throws and the catch
            // ends the call quietly after the teardown above has already run.
            View parentView = (View) view.getParent();
            if (parentView != null && parentView instanceof ViewGroup) {
                ViewGroup parentGroup = (ViewGroup) parentView;
                parentGroup.removeView(view);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Looks the view up in the activity's current content; an id that is not found makes the call
     * a no-op.
     */
    public static void unbindReferences(Activity activity, int viewId) {
        try {
            View view = activity.findViewById(viewId);
            if (view != null) {
                unbindViewReferences(view);
                if (view instanceof ViewGroup) {
                    unbindViewGroupReferences((ViewGroup) view);
                }
            }
        } catch (Exception e) {

        }

    }

    private static void unbindViewGroupReferences(ViewGroup viewGroup) {
        // The count is read once, and children are removed only after the loop, so each index
        // stays valid throughout.
        int nrOfChildren = viewGroup.getChildCount();
        for (int i = 0; i < nrOfChildren; i++) {
            View view = viewGroup.getChildAt(i);
            // viewを初期化
            unbindViewReferences(view);
            // viewがViewGroupだった場合、再帰する
            if (view instanceof ViewGroup) {
                unbindViewGroupReferences((ViewGroup) view);
            }
        }
        // 子Viewの参照を削除していく
        try {
            viewGroup.removeAllViews();
        } catch (Exception e) {

        }
    }

    @SuppressWarnings("deprecation")
    private static void unbindViewReferences(View view) {
        // 各種リスナ削除
        try {
            view.setOnClickListener(null);
        } catch (Exception e) {

        }
        try {
            view.setOnCreateContextMenuListener(null);
        } catch (Exception e) {

        }
        try {
            view.setOnFocusChangeListener(null);
        } catch (Exception e) {

        }
        try {
            view.setOnKeyListener(null);
        } catch (Exception e) {

        }
        try {
            view.setOnLongClickListener(null);
        } catch (Exception e) {

        }
        try {
            view.setOnClickListener(null);
        } catch (Exception e) {

        }
        try {
            view.setTouchDelegate(null);
        } catch (Exception e) {

        }

        // Backgroundのコールバックを解除
        Drawable viewBackground = view.getBackground();
        if (viewBackground != null) {
            try {
                viewBackground.setCallback(null);
            } catch (Exception e) {

            }
        }

        // 各種Viewの解放
        if (view instanceof ImageView) {
            ImageView temp = (ImageView) view;
            Drawable drawable = temp.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
            }
            // Recycling frees the bitmap for every holder, so it must not still be drawn by
            // another view.
            if (drawable instanceof BitmapDrawable) {
                ((BitmapDrawable) drawable).getBitmap().recycle();
            }
            temp.setImageDrawable(null);
        } else if (view instanceof WebView) {
            // These calls sit outside any try, so a failure here skips the property resets below
            // and goes to the public method's catch.
            WebView webView = (WebView) view;
            webView.destroyDrawingCache();
            webView.destroy();
        }

        // 各種プロパティをnullに
        try {
            view.setBackgroundDrawable(null);
        } catch (Exception e) {

        }
        try {
            view.setAnimation(null);
        } catch (Exception e) {

        }
        try {
            view.setContentDescription(null);
        } catch (Exception e) {

        }
        try {
            view.setTag(null);
        } catch (Exception e) {

        }
        try {
            view.setLayoutParams(null);
        } catch (Exception e) {

        }
    }
}
