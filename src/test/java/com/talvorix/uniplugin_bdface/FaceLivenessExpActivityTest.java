/*
 * Robolectric tests that run FaceLivenessExpActivity against the shadow camera. Each test sets up
 * the shared config and callback, feeds uniform NV21 frames of a chosen brightness, and checks the
 * tip text, the callback types and images, the camera release and whether the activity finishes.
 * Time on the main looper is advanced to fire the 30-second limit.
 */
package com.talvorix.uniplugin_bdface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvorix.uniplugin_bdface.core.FaceConfig;
import com.talvorix.uniplugin_bdface.core.FaceSdkManager;
import com.talvorix.uniplugin_bdface.core.LivenessType;
import com.talvorix.uniplugin_bdface.faceplatform_ui.FaceLivenessActivity;
import com.talvorix.uniplugin_bdface.faceplatform_ui.TipsConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceLivenessExpActivityTest {

    /**
     * Each callback's type in order, so a test can check both which outcome came and that it came
     * only once. images holds the last data map.
     */
    private final List<Integer> types = new ArrayList<>();
    private HashMap<String, String> images;
    private FaceLivenessExpActivity activity;
    private Camera camera;

    /**
     * The config and callback must be in place before the activity is built. setup() runs
     * onCreate, which reads the config, and onStart, which opens the camera that is read here by
     * reflection.
     */
    private void open(LivenessType... actions) {
        FaceConfig config = new FaceConfig();
        config.setLivenessTypeList(Arrays.asList(actions));
        config.setTextColor("#FF0000");
        FaceSdkManager.getInstance().setFaceConfig(config);
        FaceLivenessExpActivity.setCallback((type, data) -> {
            types.add(type);
            images = data;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceLivenessExpActivity.class);
        activity = Robolectric.buildActivity(FaceLivenessExpActivity.class, intent).setup().get();
        camera = ReflectionHelpers.getField(activity, "camera");
    }

    private void frame(int luma) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds a full-size luma plane plus a half-size chroma plane, width*height*3/2 bytes
        // in all. A 640x480 preview needs 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // Filling every byte makes the mean luma equal luma. Against FaceConfig's default
        // brightness threshold of 40, 10 counts as too dark, while 120 and 200 are bright enough.
        Arrays.fill(nv21, (byte) luma);
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    private String tip() {
        return ((TextView) activity.findViewById(R.id.liveness_tips)).getText().toString();
    }

    @Test
    public void brightFramesDoEachActionAndCallBackOnce() {
        // Set before open because the singleton text is read when the tip is shown. The custom
        // text shows that the next-action tip comes from TipsConfig.
        TipsConfig.getInstance().setLivenessMouth("张嘴");
        open(LivenessType.Eye, LivenessType.Mouth);
        assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.liveness_title)).getCurrentTextColor());
        assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.liveness_tips)).getCurrentTextColor());
        assertEquals(TipsConfig.getInstance().getDetectFaceIn(), tip());
        // The first bright frame completes Eye, so the tip turns to Mouth and no callback has come
        // yet.
        frame(120);
        assertEquals("张嘴", tip());
        assertTrue(types.isEmpty());
        frame(200);
        assertEquals(Arrays.asList(1), types);
        // Two accepted frames give two images.
        assertEquals(new HashSet<>(Arrays.asList("bestImage0", "bestImage1")), images.keySet());
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(camera).isReleased());
        // Running past the time limit after success checks that the cancelled timer adds no -1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FaceLivenessActivity.TIME_LIMIT_MS));
        assertEquals(Arrays.asList(1), types);
    }

    @Test
    public void darkFrameMakesNoProgressUntilTheTimeLimit() {
        open(LivenessType.Eye);
        frame(10);
        assertEquals(TipsConfig.getInstance().getDetectLowLight(), tip());
        assertTrue(types.isEmpty());
        // The dark frame made no progress, so the end of the time limit reports -1 and closes the
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FaceLivenessActivity.TIME_LIMIT_MS));
        assertEquals(Arrays.asList(-1), types);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeControlReportsClosed() {
        open(LivenessType.Eye);
        assertNotNull(((ImageView) activity.findViewById(R.id.liveness_close_image)).getDrawable());
        // The click target is the liveness_close view, not the image that was checked above.
        activity.findViewById(R.id.liveness_close).performClick();
        assertEquals(Arrays.asList(-2), types);
        assertTrue(activity.isFinishing());
    }
}
