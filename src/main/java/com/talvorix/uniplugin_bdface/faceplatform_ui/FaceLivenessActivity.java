/*
 * Runs one liveness check on screen. onCreate builds the views, creates a LivenessDetector from
 * the shared FaceConfig and starts a 30-second timer. onStart opens the camera. Each preview frame
 * then goes through onPreviewFrame to the detector and on to onProcessResult, which updates the
 * tip. Both endings release the camera to stop further frames: success in onProcessResult and the
 * timer through onLivenessResult. onStop releases it as well.
 */
package com.talvorix.uniplugin_bdface.faceplatform_ui;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvorix.uniplugin_bdface.R;
import com.talvorix.uniplugin_bdface.core.FaceConfig;
import com.talvorix.uniplugin_bdface.core.FaceSdkManager;
import com.talvorix.uniplugin_bdface.core.LivenessDetector;
import com.talvorix.uniplugin_bdface.core.ResultCode;

import java.io.IOException;
import java.util.HashMap;

/**
 * Liveness screen: shows the camera preview under a round mask, hands each preview frame to the
 * liveness engine and shows the tip for its answer, until every action is done or time runs out.
 */
public class FaceLivenessActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** Time the user has, from the start, to finish every action. */
    public static final long TIME_LIMIT_MS = 30000;

    protected View rootView;
    protected TextView tvTitle;
    protected TextView tvTips;
    protected FaceMaskView maskView;
    protected ImageView closeImage;
    protected ImageView soundImage;
    protected ImageView successImage;
    protected FaceConfig colorConfig;
    protected boolean soundOn;
    protected boolean isLivenessDone;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // Reports Error_LivenessTimeout when the detector already holds frames and
            // Error_DetectTimeout when it holds none. detector is assigned in onCreate before this
            // runnable is posted, so it is set by the time this runs.
            onLivenessResult(detector.hasFrames() ? ResultCode.Error_LivenessTimeout : ResultCode.Error_DetectTimeout, "", null);
        }
    };
    private LivenessDetector detector;
    private Camera camera;
    private Camera.Size previewSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.activity_face_liveness, null);
        setContentView(rootView);
        tvTitle = rootView.findViewById(R.id.liveness_title);
        tvTips = rootView.findViewById(R.id.liveness_tips);
        maskView = rootView.findViewById(R.id.liveness_mask);
        closeImage = rootView.findViewById(R.id.liveness_close_image);
        soundImage = rootView.findViewById(R.id.liveness_sound);
        successImage = rootView.findViewById(R.id.liveness_success);
        ((SurfaceView) rootView.findViewById(R.id.liveness_surface)).getHolder().addCallback(this);

        // The config is fetched once here, so a config set on FaceSdkManager after this screen is
        // created does not reach it.
        colorConfig = FaceSdkManager.getInstance().getFaceConfig();
        soundOn = colorConfig.isSoundEnabled();
        detector = new LivenessDetector(colorConfig);
        tvTips.setText(TipsConfig.getInstance().getDetectFaceIn());
        // The limit counts from creation, not from the first frame. It is cancelled on success and
        // in onDestroy.
        handler.postDelayed(timeout, TIME_LIMIT_MS);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Opened in onStart and released in onStop, so the camera is held only while the screen is
        // visible. The camera id comes from the config.
        camera = Camera.open(colorConfig.getCamera());
        // Turns the shown preview for a portrait screen. The byte arrays handed to onPreviewFrame
        // are not rotated by this.
        camera.setDisplayOrientation(90);
        // Kept because preview frames arrive as bare bytes, and the detector needs their width and
        // height.
        previewSize = camera.getParameters().getPreviewSize();
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    protected void onStop() {
        releaseCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeout);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The camera was opened on the main thread, so this callback arrives there too, and the
        // views can be set directly.
        ResultCode code = detector.detect(data, previewSize.width, previewSize.height);
        // The image map is passed only once detector.isDone() is true. Otherwise it is null, which
        // onProcessResult treats as still in progress.
        onProcessResult(code, "", detector.isDone() ? detector.getImages() : null);
    }

    /** Answer for one frame; base64ImageMap is the engine's images once every action is done. */
    public void onProcessResult(ResultCode resultCode, String livenessValue, HashMap<String, String> base64ImageMap) {
        TipsConfig tips = TipsConfig.getInstance();
        if (resultCode == ResultCode.Error_LowLight) {
            tvTips.setText(tips.getDetectLowLight());
        } else if (resultCode == ResultCode.OK && base64ImageMap != null) {
            isLivenessDone = true;
            tvTips.setText(tips.getLivenessGood());
            successImage.setVisibility(View.VISIBLE);
            // Cancelling the timer keeps it from later replacing the success tip with the timeout
            // tip.
            handler.removeCallbacks(timeout);
            releaseCamera();
        } else if (resultCode == ResultCode.OK) {
            tvTips.setText(tips.getLivenessTip(detector.getAwaited()));
        }
    }

    /** Called when the time limit runs out before every action is done. */
    public void onLivenessResult(ResultCode resultCode, String livenessValue, HashMap<String, String> base64ImageMap) {
        tvTips.setText(TipsConfig.getInstance().getDetectTimeout());
        releaseCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame reaches the detector after
            // release. Setting camera to null makes later calls from success, timeout or onStop do
            // nothing.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
