/*
 * Supplies the projection strategy for one custom projection type to the vrlib projection factory.
 */
package com.valsatro.zijiayou.travel.widget;

import com.asha.vrlib.strategy.projection.MultiFishEyeProjection;

public class VrViewModeProvider implements com.asha.vrlib.strategy.projection.IMDProjectionFactory {

    @Override
    public com.asha.vrlib.strategy.projection.AbsProjectionStrategy createStrategy(int type) {
        // Type 9611 gets a vertical multi-fisheye projection built with the factor 0.745; every
        // other type returns null.
        switch (type) {
            case 9611:
                return new MultiFishEyeProjection(0.745f, com.asha.vrlib.common.MDDirection.VERTICAL);
        }
        return null;
    }
}
