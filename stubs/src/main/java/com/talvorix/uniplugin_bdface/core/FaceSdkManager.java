/*
 * Stand-in for the face SDK's entry point. initialize stands in for the vendor's licence server
 * and always refuses.
 */
package com.talvorix.uniplugin_bdface.core;

import android.content.Context;

public class FaceSdkManager {

    private static final FaceSdkManager INSTANCE = new FaceSdkManager();

    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSdkManager getInstance() {
        return INSTANCE;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    public void initialize(Context context, String licenseID, String licenseFileName) {
        throw new IllegalStateException("licence refused: " + licenseID + " / " + licenseFileName);
    }
}
