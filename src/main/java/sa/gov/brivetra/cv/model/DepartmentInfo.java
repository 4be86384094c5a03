/*
 * Holds a department with a numeric ID, a string ID and Arabic and English names, and prints the
 * name for the current language through toString.
 */
package sa.gov.brivetra.cv.model;

import java.io.Serializable;

import sa.gov.brivetra.cv.common.Helper;

public class DepartmentInfo implements Serializable {

    private String _DepartmentID;
    private String _DepartmentArName;
    private String _DepartmentEnName;
    private int _ID;


    public DepartmentInfo(int ID, String DepartmentID, String DepartmentArName, String DepartmentEnName) {
        _DepartmentID = DepartmentID;
        _DepartmentArName = DepartmentArName;
        _DepartmentEnName = DepartmentEnName;
        _ID = ID;
    }

    /**
     * Starts with empty strings and an ID of -1, so a default instance has non-null names and
     * toString never returns null for it.
     */
    public DepartmentInfo() {
        _DepartmentID = "";
        _DepartmentArName = "";
        _DepartmentEnName = "";
        _ID = -1;
    }


    /**
     * The numeric-ID getter here is named get_ID, not getID, so callers must use that name.
     */
    public int get_ID() {
        return _ID;
    }


    public String getDepartmentID() {
        return _DepartmentID;
    }


    public String getDepartmentArName() {
        return _DepartmentArName;
    }


    public String getDepartmentEnName() {
        return _DepartmentEnName;
    }


    public void setID(int _ID) {
        this._ID = _ID;
    }


    public void setDepartmentID(String _DepartmentID) {
        this._DepartmentID = _DepartmentID;
    }


    public void setDepartmentArName(String _DepartmentArName) {
        this._DepartmentArName = _DepartmentArName;
    }


    public void setDepartmentEnName(String _DepartmentEnName) {
        this._DepartmentEnName = _DepartmentEnName;
    }


    /**
     * An English UI gets the English name; Arabic and any other language value get the Arabic
     * name.
     */
    @Override
    public String toString() {
        switch (Helper.getCurrentLanguage()) {
            case English:
                return _DepartmentEnName;
            case Arabic:
                return _DepartmentArName;
        }
        return _DepartmentArName;
    }
}
