/*
 * Holds a hospital: numeric and string IDs, Arabic and English names, and the department object
 * linked to it. ClaimInfo refers to a hospital, so a claim reaches its department through this
 * object. toString prints the hospital name in the current language.
 */
package sa.gov.brivetra.cv.model;

import java.io.Serializable;

import sa.gov.brivetra.cv.common.Helper;

public class HospitalInfo implements Serializable {
    private int _ID;
    private String _HospitalID;
    private String _HospitalArName;
    private String _HospitalEnName;
    /**
     * Null after the no-argument constructor; the five-argument constructor stores whatever it is
     * given, null included.
     */
    private HospitalDepartmentInfo _HospitalDepartment;

    public HospitalInfo() {

    }

    public HospitalInfo(int ID, String HospitalID, String HospitalArName, String HospitalEnName, HospitalDepartmentInfo HospitalDepartment) {
        _ID = ID;
        _HospitalID = HospitalID;
        _HospitalArName = HospitalArName;
        _HospitalEnName = HospitalEnName;
        _HospitalDepartment = HospitalDepartment;
    }

    public int getID() {
        return _ID;
    }

    public void setID(int _ID) {
        this._ID = _ID;
    }

    public String getHospitalID() {
        return _HospitalID;
    }

    public void setHospitalID(String _HospitalID) {
        this._HospitalID = _HospitalID;
    }

    public String getHospitalArName() {
        return _HospitalArName;
    }

    public void setHospitalArName(String HospitalArName) {
        this._HospitalArName = HospitalArName;
    }

    public String getHospitalEnName() {
        return _HospitalEnName;
    }

    public void setHospitalEnName(String HospitalEnName) {
        this._HospitalEnName = HospitalEnName;
    }

    public HospitalDepartmentInfo getHospitalDepartment() {
        return _HospitalDepartment;
    }

    public void setHospitalDepartment(HospitalDepartmentInfo HospitalDepartment) {
        this._HospitalDepartment = HospitalDepartment;
    }

    /**
     * Same language selection as the other model classes: English gives the English name, and
     * Arabic or any other value gives the Arabic one.
     */
    @Override
    public String toString() {
        switch (Helper.getCurrentLanguage()) {
            case English:
                return _HospitalEnName;
            case Arabic:
                return _HospitalArName;
        }
        return _HospitalArName;
    }
}
