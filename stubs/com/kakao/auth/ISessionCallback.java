// Plain stand-in for the Kakao session callback; the stand-in session never opens, so neither method is called.
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {

    void onSessionOpened();

    void onSessionOpenFailed(KakaoException exception);
}
