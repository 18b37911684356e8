package com.talvorix.uniplugin_bdface;

import java.util.HashMap;

/**
 * Receives the liveness screen's outcome: 1 with the image map, -1 on timeout, -2 when closed.
 */
public interface LivenessCallback {
    /**
     * For type 1, data holds the keys bestImage0, bestImage1 and onward.
     */
    void onResult(int type, HashMap<String, String> data);
}
