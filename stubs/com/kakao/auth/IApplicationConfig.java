// Plain stand-in for the Kakao application settings: the context and top activity the app supplies.
package com.kakao.auth;

import android.app.Activity;
import android.content.Context;

public interface IApplicationConfig {

    Context getApplicationContext();

    Activity getTopActivity();
}
