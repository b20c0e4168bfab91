// Stand-in for the Baidu Location SDK (not served; native SDK): location request settings.
package com.baidu.location;

public class LocationClientOption {

    int scanSpan;
    boolean isNeedAddress;
    boolean ignoreKillProcess = true;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
        this.ignoreKillProcess = ignoreKillProcess;
    }
}
