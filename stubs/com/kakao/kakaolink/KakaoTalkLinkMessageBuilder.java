// Plain stand-in for the KakaoLink message builder: it keeps nothing; only the members the app calls.
package com.kakao.kakaolink;

import com.kakao.util.KakaoParameterException;

public class KakaoTalkLinkMessageBuilder {

    KakaoTalkLinkMessageBuilder() {
    }

    public KakaoTalkLinkMessageBuilder addText(String text) throws KakaoParameterException {
        return this;
    }

    public KakaoTalkLinkMessageBuilder addImage(String src, int width, int height) throws KakaoParameterException {
        return this;
    }

    public KakaoTalkLinkMessageBuilder addAppButton(String text, AppAction appAction) throws KakaoParameterException {
        return this;
    }

    public KakaoTalkLinkMessageBuilder setForwardable(boolean forwardable) {
        return this;
    }
}
