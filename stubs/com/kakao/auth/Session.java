// Plain stand-in for the Kakao session: it is never open and handles no activity result; only the members the app calls.
package com.kakao.auth;

import android.content.Intent;

public class Session {

    private static final Session currentSession = new Session();

    private Session() {
    }

    public static Session getCurrentSession() {
        return currentSession;
    }

    /**
     * No token is stored, so there is nothing to open: returns false and calls no callback.
     */
    public boolean checkAndImplicitOpen() {
        return false;
    }

    /**
     * No login was started through this session, so no result is its own.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    // The session never opens or fails to open, so a registered callback is never called.
    public void addCallback(ISessionCallback callback) {
    }

    public void removeCallback(ISessionCallback callback) {
    }
}
