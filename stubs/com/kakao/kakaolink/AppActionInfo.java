// Plain stand-in for a KakaoLink per-platform action, as AppActionInfoBuilder builds it; it carries nothing.
package com.kakao.kakaolink;

public class AppActionInfo {

    AppActionInfo() {
    }
}
