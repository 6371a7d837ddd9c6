// Replacement for the ad SDK's unit setting: the ad sources in order with their timeouts in
// seconds, the offset, and the progress limit and rate of a video.
package com.mintegral.msdk.setting;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class UnitSetting {
    private final List<Integer> adSources;
    private final List<Integer> adSourceTimeouts;
    private final int offset;
    private final int progressLimit;
    private final int progressRate;

    public UnitSetting(List<Integer> adSources, List<Integer> adSourceTimeouts, int offset,
                       int progressLimit, int progressRate) {
        this.adSources = adSources;
        this.adSourceTimeouts = adSourceTimeouts;
        this.offset = offset;
        this.progressLimit = progressLimit;
        this.progressRate = progressRate;
    }

    public static UnitSetting createDefault(String unitId) {
        return new UnitSetting(Collections.singletonList(1), Collections.singletonList(8), 1, 100, 100);
    }

    public List<Integer> getAdSources() {
        return adSources;
    }

    public List<Integer> getAdSourceTimeouts() {
        return adSourceTimeouts;
    }

    public int getOffset() {
        return offset;
    }

    public int getProgressLimit() {
        return progressLimit;
    }

    public int getProgressRate() {
        return progressRate;
    }

    public Queue<Integer> toSourceQueue(List<Integer> sources) {
        return sources == null ? null : new LinkedList<>(sources);
    }

    public Queue<Integer> toTimeoutQueue(List<Integer> timeouts) {
        return toSourceQueue(timeouts);
    }
}
