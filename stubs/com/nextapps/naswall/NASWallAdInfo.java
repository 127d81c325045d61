// Plain stand-in for a NAS Wall offer; the stand-in wall has no offers, so none is ever made.
package com.nextapps.naswall;

public class NASWallAdInfo {

    private String iconUrl;
    private String title;
    private String missionText;
    private int rewardPrice;
    private String rewardUnit;

    NASWallAdInfo() {
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getMissionText() {
        return missionText;
    }

    public int getRewardPrice() {
        return rewardPrice;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }
}
