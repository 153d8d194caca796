// Stand-in for the ad SDK's AdRequest: an empty request and the error codes a listener is told.
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }
}
