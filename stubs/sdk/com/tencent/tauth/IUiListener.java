// Stand-in for the Tencent QQ connect SDK (IUiListener). Sign-in is an outside service that is
// not rebuilt here.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
