// Plain stand-in for the Kakao login types: only the one the app names.
package com.kakao.auth;

public enum AuthType {
    KAKAO_LOGIN_ALL
}
