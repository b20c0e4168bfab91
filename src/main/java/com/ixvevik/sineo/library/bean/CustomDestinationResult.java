/*
 * Wraps a list of DestinationArea entries on BaseResult; setAreas keeps the caller's list
 * reference without copying it, so later changes to that list show through getAreas and toString.
 */
package com.ixvevik.sineo.library.bean;

import com.ixvevik.sineo.library.city.BaseResult;

import java.util.List;


public class CustomDestinationResult extends BaseResult {
    private List<DestinationArea> areas;

    public List<DestinationArea> getAreas() {
        return areas;
    }

    public void setAreas(List<DestinationArea> areas) {
        this.areas = areas;
    }

    @Override
    public String toString() {
        return "CustomDestinationResult{" +
                "areas=" + areas +
                '}';
    }
}
