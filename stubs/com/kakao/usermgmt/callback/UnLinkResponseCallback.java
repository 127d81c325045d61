// Plain stand-in for the Kakao unlink callback: the three outcomes the app handles.
package com.kakao.usermgmt.callback;

import com.kakao.network.ErrorResult;

public abstract class UnLinkResponseCallback {

    public abstract void onSessionClosed(ErrorResult errorResult);

    public abstract void onNotSignedUp();

    public abstract void onSuccess(Long userId);
}
