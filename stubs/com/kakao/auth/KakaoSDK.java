// Plain stand-in for the Kakao SDK entry point: it keeps no adapter, as the stand-in session never opens.
package com.kakao.auth;

public class KakaoSDK {

    public static void init(KakaoAdapter adapter) {
    }
}
