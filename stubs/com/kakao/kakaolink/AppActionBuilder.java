// Plain stand-in for the KakaoLink app action builder: only the members the app calls.
package com.kakao.kakaolink;

public class AppActionBuilder {

    public enum DEVICE_TYPE {
        PHONE
    }

    public AppActionBuilder addActionInfo(AppActionInfo actionInfo) {
        return this;
    }

    public AppAction build() {
        return new AppAction();
    }
}
