// Plain stand-in for a KakaoLink app action, as AppActionBuilder builds it; it carries nothing.
package com.kakao.kakaolink;

public class AppAction {

    AppAction() {
    }
}
