// Plain stand-in for the Kakao login button: an empty view that starts no sign-in.
package com.kakao.usermgmt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LoginButton extends FrameLayout {

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
