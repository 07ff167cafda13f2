// Stand-in for the QQ sign-in SDK (Tencent Open API, com.tencent.tauth): the listener of a login
// or of a profile request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
