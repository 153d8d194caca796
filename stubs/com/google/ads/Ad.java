// Stand-in for the ad SDK's Ad type (the ad service cannot be had here): an ad that came.
package com.google.ads;

public interface Ad {
}
