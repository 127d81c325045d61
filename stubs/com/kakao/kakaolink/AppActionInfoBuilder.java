// Plain stand-in for the KakaoLink per-platform action builder: only the members the app calls.
package com.kakao.kakaolink;

public class AppActionInfoBuilder {

    private AppActionInfoBuilder() {
    }

    public static AppActionInfoBuilder createAndroidActionInfoBuilder() {
        return new AppActionInfoBuilder();
    }

    public static AppActionInfoBuilder createiOSActionInfoBuilder(AppActionBuilder.DEVICE_TYPE deviceType) {
        return new AppActionInfoBuilder();
    }

    public AppActionInfoBuilder setExecuteParam(String executeParam) {
        return this;
    }

    public AppActionInfoBuilder setMarketParam(String marketParam) {
        return this;
    }

    public AppActionInfo build() {
        return new AppActionInfo();
    }
}
