// Replacement for the ad SDK's constants: the keys the video-feed module reads from its params.
package com.mintegral.msdk;

public class MIntegralConstans {
    public static final String PLACEMENT_ID = "placement_id";
}
