// Plain stand-in for the TNK ad listener: the four events the app implements.
package com.tnkfactory.ad;

public interface TnkAdListener {

    void onLoad();

    void onShow();

    void onFailure(int errorCode);

    void onClose(int closeType);
}
