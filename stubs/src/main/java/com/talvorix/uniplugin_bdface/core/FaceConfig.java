/*
 * Stand-in for the face SDK's settings: holds what the plug-in sets, with getters for what the
 * screen and the liveness engine read.
 */
package com.talvorix.uniplugin_bdface.core;

import java.util.Arrays;
import java.util.List;

public class FaceConfig {

    private boolean livenessEnabled = true;
    private List<LivenessType> livenessTypeList = Arrays.asList(LivenessType.values());
    private boolean livenessRandom;
    private boolean soundEnabled = true;
    private int camera;
    private String textColor = "#000000";
    private String textStrokeColor = "#FFFFFF";
    private String backgroundColor = "#FFFFFF";
    private String roundColor = "#00BAF2";
    private float blurValue = 0.5f;
    private float brightnessValue = 40.0f;
    private int cropFaceSize;
    private int headPitchValue;
    private int headRollValue;
    private int headYawValue;
    private int minFaceSize;
    private float notFaceValue;
    private float occlusionValue;
    private boolean checkFaceQuality;
    private int decodeThreadCount;

    public boolean isLivenessEnabled() { return livenessEnabled; }
    public void setLivenessEnabled(boolean value) { livenessEnabled = value; }
    public List<LivenessType> getLivenessTypeList() { return livenessTypeList; }
    public void setLivenessTypeList(List<LivenessType> value) { livenessTypeList = value; }
    public boolean isLivenessRandom() { return livenessRandom; }
    public void setLivenessRandom(boolean value) { livenessRandom = value; }
    public boolean isSoundEnabled() { return soundEnabled; }
    public void setSoundEnabled(boolean value) { soundEnabled = value; }
    public int getCamera() { return camera; }
    public void setCamera(int value) { camera = value; }
    public String getTextColor() { return textColor; }
    public void setTextColor(String value) { textColor = value; }
    public void setTextStrokeColor(String value) { textStrokeColor = value; }
    public String getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(String value) { backgroundColor = value; }
    public String getRoundColor() { return roundColor; }
    public void setRoundColor(String value) { roundColor = value; }
    public void setBlurValue(float value) { blurValue = value; }
    public float getBrightnessValue() { return brightnessValue; }
    public void setBrightnessValue(float value) { brightnessValue = value; }
    public void setCropFaceSize(int value) { cropFaceSize = value; }
    public void setHeadPitchValue(int value) { headPitchValue = value; }
    public void setHeadRollValue(int value) { headRollValue = value; }
    public void setHeadYawValue(int value) { headYawValue = value; }
    public void setMinFaceSize(int value) { minFaceSize = value; }
    public void setNotFaceValue(float value) { notFaceValue = value; }
    public void setOcclusionValue(float value) { occlusionValue = value; }
    public void setCheckFaceQuality(boolean value) { checkFaceQuality = value; }
    public void setDecodeThreadCount(int value) { decodeThreadCount = value; }
}
