// Plain stand-in for the Kakao approval types: only the one the app names.
package com.kakao.auth;

public enum ApprovalType {
    INDIVIDUAL
}
