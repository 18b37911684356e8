/*
 * Stand-in for the face SDK's liveness actions; the vendor's SDK is served by no registry.
 */
package com.talvorix.uniplugin_bdface.core;

public enum LivenessType {
    Eye, Mouth, HeadLeft, HeadRight, HeadLeftOrRight, HeadUp, HeadDown
}
