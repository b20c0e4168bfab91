// Stand-in for the iFlytek MSC speech SDK (not served; native SDK): told when an engine has started.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
