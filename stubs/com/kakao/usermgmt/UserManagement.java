// Plain stand-in for Kakao user management: there is no Kakao session, so an unlink reports a closed session.
package com.kakao.usermgmt;

import android.os.Handler;
import android.os.Looper;

import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;

public class UserManagement {

    private UserManagement() {
    }

    /**
     * Nothing is sent. onSessionClosed arrives on the main looper with code -1.
     */
    public static void requestUnlink(final UnLinkResponseCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSessionClosed(new ErrorResult(-1, "Kakao SDK is not available: no session"));
            }
        });
    }
}
