// Plain stand-in for the Kakao SDK exception; the stand-ins never raise it.
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
}
