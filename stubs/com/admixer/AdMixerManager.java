// Plain stand-in for the AdMixer manager: there are no ad networks to set up; only the members the app calls.
package com.admixer;

public class AdMixerManager {

    private static final AdMixerManager instance = new AdMixerManager();

    private AdMixerManager() {
    }

    public static AdMixerManager getInstance() {
        return instance;
    }

    public void setAdapterDefaultAppCode(String adapterName, String appCode) {
    }
}
