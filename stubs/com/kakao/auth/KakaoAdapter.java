// Plain stand-in for the Kakao SDK adapter: the two settings the app supplies.
package com.kakao.auth;

public abstract class KakaoAdapter {

    public abstract ISessionConfig getSessionConfig();

    public abstract IApplicationConfig getApplicationConfig();
}
