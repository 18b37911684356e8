/*
 * Runs the liveness screen and reports how each session ends through one static LivenessCallback,
 * closing itself after a success or a timeout. onLivenessResult and onProcessResult use the same
 * mapping. An OK result with isLivenessDone set sends 1 with the image map. Any of the three
 * timeout codes sends -1 with null. Back or the close icon sends -2. Any other result code leaves
 * the screen open and sends nothing. setCallback has to be called before the activity starts.
 */
package com.talvorix.uniplugin_bdface;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.talvorix.uniplugin_bdface.core.ResultCode;
import com.talvorix.uniplugin_bdface.faceplatform_ui.FaceLivenessActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class FaceLivenessExpActivity extends FaceLivenessActivity {

    /**
     * Static, so every instance shares one listener and each setCallback replaces the previous
     * one; while it is null, results are dropped but the screen still finishes.
     */
    private static LivenessCallback callback = null;

    public static void setCallback(LivenessCallback fn){
        callback = fn;
    }


    @Override
    public void onLivenessResult(ResultCode resultCode, String livenessValue, HashMap<String, String> base64ImageMap) {
        // The base handling runs first, so isLivenessDone is read after it has processed this
        // result.
        super.onLivenessResult(resultCode, livenessValue, base64ImageMap);
        // OK alone is not enough: without isLivenessDone nothing is reported and the screen stays
        // open.
        if (resultCode == ResultCode.OK && isLivenessDone) {
            if(callback != null){
                callback.onResult(1, base64ImageMap);
            }
            this.finish();
        } else if (resultCode == ResultCode.Error_DetectTimeout || resultCode == ResultCode.Error_LivenessTimeout || resultCode == ResultCode.Error_Timeout) {
            if(callback != null) {
                callback.onResult(-1, null);
            }
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The report is sent on every back press, after the base class has handled it.
        super.onBackPressed();
        if(callback != null) {
            callback.onResult(-2, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so each
        // configured color must be a form such as #RRGGBB.
        tvTitle.setTextColor(Color.parseColor(colorConfig.getTextColor())); // 标题文字设置
        tvTips.setTextColor(Color.parseColor(colorConfig.getTextColor())); // 提示文字设置
        maskView.setBackgroundColor(Color.parseColor(colorConfig.getBackgroundColor())); // 背景设置
        maskView.setRoundColor(Color.parseColor(colorConfig.getRoundColor())); // 圆圈设置
        // The close icon goes through onBackPressed, so it reports -2 the same way the back key
        // does.
        rootView.findViewById(R.id.liveness_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        AssetManager assetManager = this.getAssets();
        if(assetManager != null) {
            // Each asset has its own try-with-resources, so a missing or unreadable file leaves
            // only that image unset while the others still load.
            try (InputStream istr = assetManager.open("close_live.png")) {
                closeImage.setImageBitmap(BitmapFactory.decodeStream(istr));
            } catch (IOException e) {
                e.printStackTrace();
            }

            // soundOn decides which icon is loaded.
            if(this.soundOn){
                try (InputStream istr = assetManager.open("open_sound.png")) {
                    soundImage.setImageBitmap(BitmapFactory.decodeStream(istr));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }else{
                try (InputStream istr = assetManager.open("close_sound.png")) {
                    soundImage.setImageBitmap(BitmapFactory.decodeStream(istr));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try (InputStream istr = assetManager.open("live_success.png")) {
                successImage.setImageBitmap(BitmapFactory.decodeStream(istr));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProcessResult(ResultCode resultCode, String livenessValue, HashMap<String, String> base64ImageMap) {
        // Same mapping and finishing rules as onLivenessResult, so either result path ends the
        // session with the same codes.
        super.onProcessResult(resultCode, livenessValue, base64ImageMap);
        if (resultCode == ResultCode.OK && isLivenessDone) {
            if(callback != null){
                callback.onResult(1, base64ImageMap);
            }
            this.finish();
        } else if (resultCode == ResultCode.Error_DetectTimeout || resultCode == ResultCode.Error_LivenessTimeout || resultCode == ResultCode.Error_Timeout) {
            if(callback != null) {
                callback.onResult(-1, null);
            }
            this.finish();
        }
    }
}
