// Plain stand-in for the KakaoLink parameter exception (checked); the stand-ins never throw it.
package com.kakao.util;

public class KakaoParameterException extends Exception {
}
