// Plain stand-in for KakaoLink: its messages go nowhere; only the members the app calls.
package com.kakao.kakaolink;

import android.content.Context;

import com.kakao.util.KakaoParameterException;

public class KakaoLink {

    private KakaoLink() {
    }

    public static KakaoLink getKakaoLink(Context context) throws KakaoParameterException {
        return new KakaoLink();
    }

    public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
        return new KakaoTalkLinkMessageBuilder();
    }

    /**
     * Nothing is handed to KakaoTalk and nothing is reported back.
     */
    public void sendMessage(KakaoTalkLinkMessageBuilder builder, Context context) throws KakaoParameterException {
    }
}
