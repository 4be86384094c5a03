/*
 * Holds a hospital department with numeric and string IDs and Arabic and English names.
 * HospitalInfo refers to one, and toString gives the name in the current language.
 */
package sa.gov.brivetra.cv.model;

import java.io.Serializable;

import sa.gov.brivetra.cv.common.Helper;

public class HospitalDepartmentInfo implements Serializable {

    private int _ID;
    private String _HospitalDepartmentID;
    private String _HospitalDepartmentArName;
    private String _HospitalDepartmentEnName;

    /**
     * Leaves every field at its default, so toString returns null until the name for the current
     * language is set.
     */
    public HospitalDepartmentInfo() {
    }

    /**
     * Fills all four fields at once; the setters below can still change each one afterwards.
     */
    public HospitalDepartmentInfo(int ID, String HospitalDepartmentID, String HospitalDepartmentArName, String HospitalDepartmentEnName) {
        this._ID = ID;
        this._HospitalDepartmentID = HospitalDepartmentID;
        this._HospitalDepartmentArName = HospitalDepartmentArName;
        this._HospitalDepartmentEnName = HospitalDepartmentEnName;
    }

    public int getID() {
        return _ID;
    }

    public void setID(int ID) {
        this._ID = ID;
    }

    public String getHospitalDepartmentID() {
        return _HospitalDepartmentID;
    }

    public void setHospitalDepartmentID(String HospitalDepartmentID) {
        this._HospitalDepartmentID = HospitalDepartmentID;
    }

    public String getHospitalDepartmentArName() {
        return _HospitalDepartmentArName;
    }

    public void setHospitalDepartmentArName(String HospitalDepartmentArName) {
        this._HospitalDepartmentArName = HospitalDepartmentArName;
    }

    public String getHospitalDepartmentEnName() {
        return _HospitalDepartmentEnName;
    }

    public void setHospitalDepartmentEnName(String HospitalDepartmentEnName) {
        this._HospitalDepartmentEnName = HospitalDepartmentEnName;
    }


    /**
     * Picks the English name only when the current language is English; Arabic and any other value
     * give the Arabic name. An entry holding only an English name therefore prints null outside
     * English.
     */
    @Override
    public String toString() {
        switch (Helper.getCurrentLanguage()) {
            case English:
                return _HospitalDepartmentEnName;
            case Arabic:
                return _HospitalDepartmentArName;
        }
        return _HospitalDepartmentArName;
    }
}
