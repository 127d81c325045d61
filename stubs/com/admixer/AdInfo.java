// Plain stand-in for AdMixer ad settings: it keeps nothing, as the stand-in banner never loads.
package com.admixer;

public class AdInfo {

    public enum RTBVerticalAlign {
        Center
    }

    public AdInfo(String appCode) {
    }

    public void setTestMode(boolean testMode) {
    }

    public void setMaxRetryCountInSlot(int count) {
    }

    public void setRTBVerticalAlign(RTBVerticalAlign align) {
    }
}
