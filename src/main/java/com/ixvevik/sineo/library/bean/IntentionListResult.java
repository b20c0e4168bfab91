/*
 * Wraps a list of Intention entries on BaseResult, stored and returned by reference, with no
 * toString override of its own.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.BaseResult;
import com.ixvevik.sineo.library.city.Intention;

import java.util.List;


public class IntentionListResult extends BaseResult {
    private List<Intention> intentions;

    public List<Intention> getIntentions() {
        return intentions;
    }

    public void setIntentions(List<Intention> intentions) {
        this.intentions = intentions;
    }
}
