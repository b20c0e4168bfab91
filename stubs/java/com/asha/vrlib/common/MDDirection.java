// Stand-in for MD360Player4Android (not served; JitPack only): layout direction of a projection.
package com.asha.vrlib.common;

public enum MDDirection {
    HORIZONTAL, VERTICAL
}
