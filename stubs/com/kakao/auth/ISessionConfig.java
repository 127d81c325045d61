// Plain stand-in for the Kakao session settings: the four the app implements.
package com.kakao.auth;

public interface ISessionConfig {

    AuthType[] getAuthTypes();

    boolean isUsingWebviewTimer();

    boolean isSaveFormData();

    ApprovalType getApprovalType();
}
