// Stand-in for MD360Player4Android (not served; JitPack only): base of projection strategies.
package com.asha.vrlib.strategy.projection;

public abstract class AbsProjectionStrategy {
}
