/*
 * Stand-in for the face SDK's detection result codes.
 */
package com.talvorix.uniplugin_bdface.core;

public enum ResultCode {
    OK, Error_LowLight, Error_DetectTimeout, Error_LivenessTimeout, Error_Timeout
}
