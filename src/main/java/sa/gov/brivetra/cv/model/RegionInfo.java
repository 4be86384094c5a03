/*
 * Holds one region with its ID and its Arabic and English names, filled by WebService from the
 * reply elements that match its fields; toString returns the name for Helper's current language.
 */
package sa.gov.brivetra.cv.model;

import java.io.Serializable;

import sa.gov.brivetra.cv.common.Helper;

/**
 * Serializable region with Arabic and English names; toString gives the label for the current
 * language.
 */
public class RegionInfo implements Serializable {

    private int _ID;
    /**
     * WebService maps each field to an element named without the underscore, e.g. <RegionEnName>,
     * so renaming a field changes what is sent and read.
     */
    private String _RegionID;
    private String _RegionArName;
    private String _RegionEnName;

    public RegionInfo() {
    }

    public void setID(int ID) {
        this._ID = ID;
    }

    public String getRegionID() {
        return _RegionID;
    }

    public void setRegionID(String RegionID) {
        this._RegionID = RegionID;
    }

    public String getRegionArName() {
        return _RegionArName;
    }

    public void setRegionArName(String RegionArName) {
        this._RegionArName = RegionArName;
    }

    public String getRegionEnName() {
        return _RegionEnName;
    }

    public void setRegionEnName(String RegionEnName) {
        this._RegionEnName = RegionEnName;
    }

    @Override
    public String toString() {
        switch (Helper.getCurrentLanguage()) {
            case English:
                return _RegionEnName;
            case Arabic:
                return _RegionArName;
        }
        // Any other language falls back to the Arabic name.
        return _RegionArName;
    }
}
