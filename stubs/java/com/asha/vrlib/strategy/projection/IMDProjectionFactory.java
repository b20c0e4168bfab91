// Stand-in for MD360Player4Android (not served; JitPack only): makes the projection for a custom mode.
package com.asha.vrlib.strategy.projection;

public interface IMDProjectionFactory {

    AbsProjectionStrategy createStrategy(int mode);
}
