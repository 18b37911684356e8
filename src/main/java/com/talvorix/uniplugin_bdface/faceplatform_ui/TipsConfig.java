/*
 * Holds the tip texts of the liveness screen in one process-wide instance, starting from Chinese
 * defaults. The screen reads a text through its getter at the moment it shows it. So a setter
 * called before or during a check changes what the screen shows next, and the change stays for
 * every later screen in the same process.
 */
package com.talvorix.uniplugin_bdface.faceplatform_ui;

import com.talvorix.uniplugin_bdface.core.LivenessType;

/**
 * Tip texts of the liveness screen. FaceModule replaces them from script's tipsModel.
 */
public class TipsConfig {

    /**
     * Created eagerly when the class loads. Nothing resets the defaults except setting each text
     * again.
     */
    private static final TipsConfig INSTANCE = new TipsConfig();

    /**
     * Each default is shown until its setter replaces it.
     */
    private String detectNoFace = "未检测到人脸";
    private String detectFaceIn = "请把脸移入框内";
    private String detectZoomIn = "请靠近一点";
    private String detectZoomOut = "请离远一点";
    private String detectHeadUp = "请勿抬头";
    private String detectHeadDown = "请勿低头";
    private String detectHeadLeft = "请勿向左偏头";
    private String detectHeadRight = "请勿向右偏头";
    private String detectOccFace = "请勿遮挡脸部";
    private String detectLowLight = "光线太暗，请到明亮处";
    private String detectKeep = "请保持不动";
    private String detectStandard = "请正对屏幕";
    private String detectTimeout = "检测超时";
    private String livenessEye = "请眨眨眼";
    private String livenessEyeLeft = "请眨左眼";
    private String livenessEyeRight = "请眨右眼";
    private String livenessMouth = "请张张嘴";
    private String livenessHeadLeft = "请向左转头";
    private String livenessHeadRight = "请向右转头";
    private String livenessHeadLeftRight = "请向左或向右转头";
    private String livenessHeadUp = "请抬头";
    private String livenessHeadDown = "请低头";
    private String livenessGood = "非常好";

    public static TipsConfig getInstance() {
        return INSTANCE;
    }

    /**
     * The texts the screen shows at the start, in low light, on timeout and on success.
     */
    public String getDetectFaceIn() { return detectFaceIn; }
    public String getDetectLowLight() { return detectLowLight; }
    public String getDetectTimeout() { return detectTimeout; }
    public String getLivenessGood() { return livenessGood; }

    /** The tip that asks for the given action. */
    public String getLivenessTip(LivenessType type) {
        // type must not be null, because a switch on a null enum throws NullPointerException. Any
        // type not listed, HeadDown included, falls to the default and gets livenessHeadDown.
        switch (type) {
            case Eye: return livenessEye;
            case Mouth: return livenessMouth;
            case HeadLeft: return livenessHeadLeft;
            case HeadRight: return livenessHeadRight;
            case HeadLeftOrRight: return livenessHeadLeftRight;
            case HeadUp: return livenessHeadUp;
            default: return livenessHeadDown;
        }
    }

    /**
     * Each setter stores the value as given, with no check for null or empty text.
     */
    public void setDetectNoFace(String value) { detectNoFace = value; }
    public void setDetectFaceIn(String value) { detectFaceIn = value; }
    public void setDetectZoomIn(String value) { detectZoomIn = value; }
    public void setDetectZoomOut(String value) { detectZoomOut = value; }
    public void setDetectHeadUp(String value) { detectHeadUp = value; }
    public void setDetectHeadDown(String value) { detectHeadDown = value; }
    public void setDetectHeadLeft(String value) { detectHeadLeft = value; }
    public void setDetectHeadRight(String value) { detectHeadRight = value; }
    public void setDetectOccFace(String value) { detectOccFace = value; }
    public void setDetectLowLight(String value) { detectLowLight = value; }
    public void setDetectKeep(String value) { detectKeep = value; }
    public void setDetectStandard(String value) { detectStandard = value; }
    public void setDetectTimeout(String value) { detectTimeout = value; }
    public void setLivenessEye(String value) { livenessEye = value; }
    public void setLivenessEyeLeft(String value) { livenessEyeLeft = value; }
    public void setLivenessEyeRight(String value) { livenessEyeRight = value; }
    public void setLivenessMouth(String value) { livenessMouth = value; }
    public void setLivenessHeadLeft(String value) { livenessHeadLeft = value; }
    public void setLivenessHeadRight(String value) { livenessHeadRight = value; }
    public void setLivenessHeadLeftRight(String value) { livenessHeadLeftRight = value; }
    public void setLivenessHeadUp(String value) { livenessHeadUp = value; }
    public void setLivenessHeadDown(String value) { livenessHeadDown = value; }
    public void setLivenessGood(String value) { livenessGood = value; }
}
