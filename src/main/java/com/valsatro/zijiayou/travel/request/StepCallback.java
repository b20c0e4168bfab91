/*
 * Declares three no-argument callbacks, one for each numbered step.
 */
package com.valsatro.zijiayou.travel.request;

public interface StepCallback {
    void onStepOne();

    void onStepTwo();

    void onStepThree();
}
