/*
 * Stand-in for the face SDK's native liveness detector: a frame bright enough counts as the awaited
 * action done and is kept as a base64 JPEG.
 */
package com.talvorix.uniplugin_bdface.core;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class LivenessDetector {

    private final float minBrightness;
    private final LinkedList<LivenessType> pending = new LinkedList<>();
    private final List<Map.Entry<Double, String>> frames = new ArrayList<>();

    public LivenessDetector(FaceConfig config) {
        minBrightness = config.getBrightnessValue();
        if (config.isLivenessEnabled()) {
            pending.addAll(config.getLivenessTypeList());
            if (config.isLivenessRandom()) {
                Collections.shuffle(pending);
            }
        }
    }

    /** Checks one NV21 frame; a frame too dark to use leaves the pending actions as they are. */
    public ResultCode detect(byte[] nv21, int width, int height) {
        long sum = 0;
        for (int i = 0; i < width * height; i++) {
            sum += nv21[i] & 0xFF;
        }
        double brightness = (double) sum / (width * height);
        if (brightness < minBrightness) {
            return ResultCode.Error_LowLight;
        }
        pending.poll();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        new YuvImage(nv21, ImageFormat.NV21, width, height, null)
                .compressToJpeg(new Rect(0, 0, width, height), 90, jpeg);
        frames.add(new SimpleEntry<>(brightness, Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)));
        return ResultCode.OK;
    }

    /** The action awaited next, or null when none is left. */
    public LivenessType getAwaited() {
        return pending.peek();
    }

    public boolean hasFrames() {
        return !frames.isEmpty();
    }

    public boolean isDone() {
        return hasFrames() && pending.isEmpty();
    }

    /** The kept frames as "bestImage0", "bestImage1", ..., brightest first. */
    public HashMap<String, String> getImages() {
        frames.sort(Map.Entry.comparingByKey(Comparator.reverseOrder()));
        HashMap<String, String> images = new HashMap<>();
        for (int i = 0; i < frames.size(); i++) {
            images.put("bestImage" + i, frames.get(i).getValue());
        }
        return images;
    }
}
