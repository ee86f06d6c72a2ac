/*
 * Captures photos through an android.hardware.Camera preview drawn on this SurfaceView, then
 * merges object images onto them and stores the results as page files. The surface callbacks open
 * the camera, choose a preview size that matches the picture's aspect ratio, and release the
 * camera. getPicture relies on mCamera being set by surfaceCreated. A shot goes from JPEG bytes to
 * a bitmap that is scaled and flipped, then to photo.png, which takepicturewithobj overwrites with
 * the merged object, then to photode.png by rename or encryption, and finally to setphotobg.
 * photosave later reads photode.png and can overlay render_img.bma, crop, and write a timestamped
 * PNG under DCIM.
 */
package camera_view;

import Bluepin.lib.AES;
import Bluepin.lib.BmaBitmap;
import Bluepin.lib.FileWriteRead;
import Bluepin.lib.NDKActivity;
import Bluepin.lib.NativeMethod;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class cameraView extends SurfaceView implements SurfaceHolder.Callback{
    public SurfaceHolder mHolder;
    public Camera mCamera;
    public Context mCtx;
    /**
     * Passed to Camera.open as a camera id and also compared with CameraInfo facing constants when
     * choosing how to flip a shot.
     */
    public int cfacing;
    public boolean is_drawmode;
    public Camera.ShutterCallback shutterCallback;
    public String SPLIT_KEY = "&&";
    public static final int CAMERA_TYPE = 14;

    public cameraView(Context context,int camera_facing) {
        super(context);
        mCtx =  context;

        setZOrderMediaOverlay(false);

        // Handed to takePicture; it unmutes the system stream before playing the click so the
        // capture is audible.
        shutterCallback = new Camera.ShutterCallback() {
            public void onShutter() {
                AudioManager mgr = (AudioManager) mCtx.getSystemService(Context.AUDIO_SERVICE);
                mgr.setStreamMute(AudioManager.STREAM_SYSTEM, false);
                mgr.playSoundEffect(AudioManager.FLAG_PLAY_SOUND);
            }
        };

        is_drawmode = false;
        cfacing = camera_facing;
        mHolder = getHolder();
        mHolder.addCallback(this);
        // Push-buffer type is what camera preview needs on old API levels; newer platforms ignore
        // it.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

    }

    /**
     * The photoname argument is replaced by a timestamp below. If M_W is non-empty it must hold at
     * least four entries (x, y, width, height); for example [0,0,800,600] keeps the top-left
     * 800x600 region.
     */
    public void photosave(String photoname , String objpath , ArrayList<Integer> M_x ,ArrayList<Integer> M_W) {

        Bitmap mimg = BmaBitmap.CreateBitmap_UseEncodeFile(NativeMethod.getCurrentPagePath() + "/photode.png");
        Bitmap renderImg = null;
        // The render overlay is optional; without it the photo is saved as decoded from
        // photode.png.
        if (new File(NativeMethod.getCurrentPagePath() + "/render_img.bma").exists()) {
            renderImg = BitmapFactory.decodeFile(NativeMethod.getCurrentPagePath() + "/render_img.bma");
        }
        Bitmap photo = null;

        if (renderImg != null) {
            photo = BmaBitmap.MergeBitmap(mimg, renderImg, 0, 0);
        } else {
            photo = mimg;
        }

        if (M_W.size() > 0) {
            FileWriteRead.Log("i", "!!!!!!", "!!!!!!!! CAMERA SAVESIZE : " + M_W.get(0) + ", " + M_W.get(1) + ", " + M_W.get(2) +  ", " + M_W.get(3));
            // createBitmap throws if the crop rectangle lies outside the merged bitmap.
            photo = Bitmap.createBitmap(photo, M_W.get(0), M_W.get(1), M_W.get(2), M_W.get(3));
        }

        String Strpath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/"+FileWriteRead.photosavefolderpath;//저장할 파일 경로
        File mFile;
        mFile = new File(Strpath);
        if(!mFile.exists()){
            mFile.mkdirs();
        }


        /**
         * Create Path to save Image
         */
        Date date = new Date();
        // hh is the 12-hour field, so a morning and an evening shot at the same minute and second
        // get the same name; the suffix loop below tells them apart.
        String Filedate = new SimpleDateFormat("yyyyMMdd_hhmmss", Locale.getDefault()).format(date);

        photoname = Filedate;

        //같은 이름의 파일이 있으면 번호를 붙인다
        String savepath = Strpath + "/" + photoname + ".png";
        // If X.png exists, X_0.png is tried, then X_1.png, and so on until a free name is found.
        int i = 0;
        while (new File(savepath).exists()) {
            savepath = Strpath + "/" + photoname + "_" + i + ".png";
            i++;
        }

        BmaBitmap.SaveBitmapBit_OnFile(savepath, photo);

        // photo may be the same object as mimg when there is no overlay and no crop; a second
        // recycle of an already recycled Bitmap does nothing.
        if(photo != null) photo.recycle();
        if (mimg != null) mimg.recycle();

        BmaBitmap.refreshSd(savepath);

        NDKActivity.ShowDialog("Photo_saved",4,-1);
    }

    /**
     * Mode 0 reads the plain photo.png; any other mode decodes photode.png with
     * CreateBitmap_UseEncodeFile. The object is centred on (evx, evy) with y counted from the
     * bottom: for a 768-high photo, a 100x100 object and evx=500, evy=200, its top-left is (450,
     * 518).
     */
    public void takepicturewithobj(String objpath, int evx, int evy, String savepath , int mode) {
        Bitmap mimg;
        if (mode == 0) {
            mimg = BitmapFactory.decodeFile(NativeMethod.getCurrentPagePath() + "/photo.png");
        } else {
            mimg = BmaBitmap.CreateBitmap_UseEncodeFile(NativeMethod.getCurrentPagePath() + "/photode.png");
        }

        Bitmap obj = BmaBitmap.CreateBitmap_UseEncodeFile(objpath);
        Bitmap merged;
        if (obj != null) {
            merged = BmaBitmap.MergeBitmap(mimg, obj, evx - (obj.getWidth()/2), mimg.getHeight() - evy - (obj.getHeight()/2));
        } else {
            merged = mimg;
        }

        Bitmap Mimg;


        // The crop starts at the origin and throws if merged is smaller; getPicture scales shots
        // to exactly these sizes, so they match on that path.
        if (NDKActivity.isWideViewer) {
            Mimg = Bitmap.createBitmap(merged, 0, 0,1280,752);
        } else {
            Mimg = Bitmap.createBitmap(merged, 0, 0,1024,768);
        }


        File f = new File(savepath);
        if(f.exists()) f.delete();

        BmaBitmap.SaveBitmapBit_OnFile(savepath, Mimg);

        if (Mimg != null) Mimg.recycle();
        if(mimg != null) mimg.recycle();
        if(obj != null) obj.recycle();

    }

    /**
     * If the open fails, mCamera stays null, and getPicture later reports that no camera is
     * available.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, acquire the camera and tell it where
        // to draw.
        try {
            mCamera = Camera.open(cfacing);
        } catch (Exception e) {
            NDKActivity.ShowDialog("cannotconnectcamera",4,-1);
            return;
        }


        try{
            Display display = NDKActivity.BSC_Activity.getWindowManager().getDefaultDisplay();
            int angle = 0;
            // ROTATION_0 and ROTATION_90 leave the angle at 0, while ROTATION_180 and ROTATION_270
            // map to 180.
            switch(display.getRotation()){
                case Surface.ROTATION_90:
                    angle = 0;
                    break;
                case Surface.ROTATION_180:
                case Surface.ROTATION_270:
                    angle = 180;
                    break;
            }

            if (mCamera != null) {
                mCamera.setDisplayOrientation(angle);
                mCamera.setPreviewDisplay(holder  );
            }
        }
        catch (IOException exception) {
            // The camera is released and this view is unregistered; the AddCallBack handler
            // registers it again after 100 ms.
            if(mCamera!=null){
                getHolder().removeCallback(this);
                mCamera.release();
                mCamera = null;
                AddCallBack.sendEmptyMessageDelayed(0,100);
            }
        }
    }

    /**
     * Does nothing while mCamera is null; any failure only shows a toast.
     */
    public void startPreview() {
        if (mCamera != null) {
            try {
                mCamera.startPreview();
            } catch (RuntimeException ex1) {
                Toast.makeText(mCtx, "Can not connect camera", Toast.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Toast.makeText(mCtx, "Can not connect camera", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        try {
            if (mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                // The view size is only a first guess; setSize replaces it with a supported size
                // of the same ratio when one exists. If none exists, setParameters may reject w
                // and h, and the resulting RuntimeException ends in the toast.
                parameters.setPreviewSize(w, h);
                mCamera.setParameters(setSize(parameters));

                // The flag is cleared before starting, so only the first surface change after it
                // is set starts the preview.
                if (NDKActivity.IsNeedStartPreview) {
                    NDKActivity.IsNeedStartPreview = false;
                    mCamera.startPreview();
                }
            }
        } catch (RuntimeException ex1){
            Toast.makeText(mCtx, "Can not connect camera", Toast.LENGTH_SHORT).show();
        } catch (Exception ex){
            Toast.makeText(mCtx, "Can not connect camera", Toast.LENGTH_SHORT).show();
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Surface will be destroyed when we return, so stop the preview.
        if (mCamera != null) {
            // mCamera is nulled so later calls see that no camera is held.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * The handler binds to the looper of the thread that builds the view, which runs the delayed
     * re-registration.
     */
    Handler AddCallBack = new Handler(){
        public void handleMessage(Message msg) {
            AddCallBack();
        }
    };
    public void AddCallBack(){
        mHolder.addCallback(this);
    }

    /**
     * Each size is reduced to lowest terms by trial division. For a 1280x720 picture, repeated
     * halving gives 80x45, then t climbs to 5 and gives 16x9, which is stored in tempW and tempH.
     * A size with no common factor leaves the stored ratio at 0x0, so it matches the first
     * supported preview size that also has none.
     */
    private Camera.Parameters setSize(Camera.Parameters parameters) {
        //큰 사이즈를 가져옴
        FileWriteRead.Log("d","<<picture>>","W:" + parameters.getPictureSize().width + "H:" + parameters.getPictureSize().height);
        FileWriteRead.Log("d","<<preview>>","W:" + parameters.getPreviewSize().width + "H:" + parameters.getPreviewSize().height);

        int W, H, w, h, t;
        W = parameters.getPictureSize().width;
        H = parameters.getPictureSize().height;

        //공약수로 나누어 큰 사이즈의 W, H 비율을 구함
        w = W;
        h = H;
        t = 2;
        int tempW = 0;
        int tempH = 0;
        while (w >= t && h >= t) {
            if (w % t == 0 && h % t == 0) {
                w /= t;
                h /= t;
                tempW = w;
                tempH = h;
            } else {
                t++; }
        }

        //큰 사이즈 비율과 같은 비율의 프리뷰 사이즈를 찾아낸다 ex) W = 1280, H = 720 : 비율이 16:9이니까 3840X2160비율도 16:9
        for (Camera.Size size : parameters.getSupportedPreviewSizes()){
            W = size.width;
            H = size.height;
            //공약수로 나누어 비율을 구한다
            w = W;
            h = H;
            t = 2;
            int cur_w = 0;
            int cur_h = 0;
            while (w >= t && h >= t) {
                if (w % t == 0 && h % t == 0) {
                    w /= t;
                    h /= t;
                    cur_w = w;
                    cur_h = h;
                } else {
                    t++; }
            }

            //비율이 같은 사이즈를 찾아내면, 그 사이즈를 프리뷰 사이즈로 설정하고 루프를 중단한다
            if (tempW == cur_w && tempH == cur_h){
                parameters.setPreviewSize(size.width, size.height);
                break;
            }
        }

        return parameters;
    }

    public void margepicture(String objpath, int evx, int evy) {


        // Mode 1 merges the object onto the decoded photode.png and writes the result to
        // photo.png, which is then handed to AES.encryptFile.
        takepicturewithobj(objpath, evx, evy, NativeMethod.getCurrentPagePath() + "/photo.png" , 1);

        AES.encryptFile(new File(NativeMethod.getCurrentPagePath() + "/photo.png"),"photo", "photode", true);
        NativeMethod.setphotobg();
    }

    public void getPicture(final String objpath, final int evx, final int evy) {

        // Even without a camera, setphotobg is called so the page still updates its background.
        if (mCamera == null) {
            NDKActivity.ShowDialog("notsupportcamera",4,-1);
            Log.e("BMA", "Camera device is null");
            NativeMethod.setphotobg();
            return;
        }


        // The third argument is the JPEG callback; no raw callback is requested.
        mCamera.takePicture(shutterCallback, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {

                int rotate = -1;

                try {
                    Display display = NDKActivity.BSC_Activity.getWindowManager().getDefaultDisplay();
                    rotate = display.getRotation();
                } catch(Exception E) {

                }

                // If the display rotation cannot be read, the shot is dropped and setphotobg is
                // not called.
                if (rotate == -1) return;

                int angle = 0;
                switch(rotate){
                    case Surface.ROTATION_90:
                        angle = 0;
                        break;
                    case Surface.ROTATION_180:
                    case Surface.ROTATION_270:
                        angle = 180;
                        break;
                }


                try {
                    //바이트 배열을 비트맵으로 변환
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                    int w,h;
                    w = 1024;
                    h = 768;

                    if (NDKActivity.isWideViewer) {
                        w = 1280;
                        h = 752;
                    }



                    // The shot is stretched to the fixed target size without keeping its aspect
                    // ratio.
                    Bitmap resized = Bitmap.createScaledBitmap(bitmap, w,h, true);

                    // A back camera at angle 180 is flipped on both axes, which equals a
                    // 180-degree turn. A front camera is mirrored horizontally at angle 0 and
                    // flipped vertically at angle 180.
                    if (angle == 180 && cfacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        Matrix matrix = new Matrix();
                        matrix.postScale(-1,-1);
                        Bitmap tempbit = Bitmap.createBitmap(resized, 0,0, w, h, matrix, false);
                        resized.recycle();
                        resized = tempbit;
                    }

                    if (cfacing == Camera.CameraInfo.CAMERA_FACING_FRONT && angle == 0) {
                        Matrix matrix = new Matrix();
                        matrix.postScale(-1, 1);
                        Bitmap tempbit = Bitmap.createBitmap(resized, 0, 0, w, h, matrix, false);
                        resized.recycle();
                        resized = tempbit;
                    }

                    if (cfacing == Camera.CameraInfo.CAMERA_FACING_FRONT && angle == 180) {
                        Matrix matrix = new Matrix();
                        matrix.postScale(1, -1);
                        Bitmap tempbit = Bitmap.createBitmap(resized, 0, 0, w, h, matrix, false);
                        resized.recycle();
                        resized = tempbit;
                    }


                    //저장할 파일 이름
                    File file = new File(NativeMethod.getCurrentPagePath()+"/photo.png");

                    //기존 이름으로 파일이 있다면 지움
                    if(file.exists()) file.delete();

                    //파일 만들기
                    try {
                        // Write failures are swallowed; takepicturewithobj then reads whatever
                        // photo.png holds.
                        file.createNewFile();
                        OutputStream out = new FileOutputStream(file);
                        resized.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.close();
                    } catch (Exception e) {

                    }


                    // Mode 0 reads the photo.png just written and overwrites it with the merged
                    // result.
                    takepicturewithobj(objpath, evx, evy, file.getPath(), 0);


                    //save
                    if (!FileWriteRead.aesstatus) {
                        // With aesstatus false the merged file is only renamed; otherwise it is
                        // passed to AES.encryptFile with the names photo and photode.
                        file.renameTo(new File(NativeMethod.getCurrentPagePath() + "/"+"photode.png"));
                    } else {
                        AES.encryptFile(file,"photo", "photode", true);
                    }


                    File rdraw = new File(NativeMethod.getCurrentPagePath() + "/render_img.bma");
                    // Removing the old overlay keeps photosave from merging a stale render onto
                    // the new shot.
                    if (rdraw.exists()) {
                        rdraw.delete();
                    }


                    NativeMethod.setphotobg();
                    resized.recycle();

                    System.gc();
                    Log.e("BMA", "## end onPictureTaken ##");
                }  catch (OutOfMemoryError e) {
                    NDKActivity.ShowDialog("Low_memory",4,-1);
                    NativeMethod.setphotobg();
                } catch (Exception e) {
                    NDKActivity.ShowDialog("Low_memory",4,-1);
                    NativeMethod.setphotobg();
                }

            }
        });

    }



}
