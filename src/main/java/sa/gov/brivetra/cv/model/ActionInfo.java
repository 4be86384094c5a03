/*
 * Holds one recorded action on a claim: numeric and string identifiers, the claim it belongs to,
 * the action type, the source and target departments (each in Arabic and English) and its creation
 * time. Setters and getters only carry values. The three *Name methods choose Arabic or English
 * text from Helper.getCurrentLanguage() each time they are called, so one object renders in either
 * language without being rebuilt.
 */
package sa.gov.brivetra.cv.model;

import java.io.Serializable;
import java.util.Date;

import sa.gov.brivetra.cv.common.Helper;

public class ActionInfo implements Serializable {

    private int _ID;
    private String _ClaimID;
    /**
     * Each displayed text is stored twice, once per language, and the *Name methods below choose
     * between the pair; a field never set stays null and is returned as null for that language.
     */
    private String _MessageActionTypeAr;
    private String _MessageActionTypeEn;
    private String _FromDepartmentAr;
    private String _FromDepartmentEn;
    private String _ToDepartmentAr;
    private String _ToDepartmentEn;
    private Date _CreatedDateTime;
    private String _ActionID;

    public int getID() {
        return _ID;
    }

    public void setID(int ID) {
        this._ID = ID;
    }

    public String getClaimID() {
        return _ClaimID;
    }

    public void setClaimID(String ClaimID) {
        this._ClaimID = ClaimID;
    }

    public String getMessageActionTypeAr() {
        return _MessageActionTypeAr;
    }

    public void setMessageActionTypeAr(String MessageActionTypeAr) {
        this._MessageActionTypeAr = MessageActionTypeAr;
    }

    public String getMessageActionTypeEn() {
        return _MessageActionTypeEn;
    }

    public void setMessageActionTypeEn(String MessageActionTypeEn) {
        this._MessageActionTypeEn = MessageActionTypeEn;
    }

    public String getFromDepartmentAr() {
        return _FromDepartmentAr;
    }

    public void setFromDepartmentAr(String FromDepartmentAr) {
        this._FromDepartmentAr = FromDepartmentAr;
    }

    public String getFromDepartmentEn() {
        return _FromDepartmentEn;
    }

    public void setFromDepartmentEn(String FromDepartmentEn) {
        this._FromDepartmentEn = FromDepartmentEn;
    }

    public String getToDepartmentAr() {
        return _ToDepartmentAr;
    }

    public void setToDepartmentAr(String ToDepartmentAr) {
        this._ToDepartmentAr = ToDepartmentAr;
    }

    public String getToDepartmentEn() {
        return _ToDepartmentEn;
    }

    public void setToDepartmentEn(String ToDepartmentEn) {
        this._ToDepartmentEn = ToDepartmentEn;
    }

    public Date getCreatedDateTime() {
        return _CreatedDateTime;
    }

    public void setCreatedDateTime(Date CreatedDateTime) {
        this._CreatedDateTime = CreatedDateTime;
    }

    public String getActionID() {
        return _ActionID;
    }

    public void setActionID(String ActionID) {
        this._ActionID = ActionID;
    }

    /**
     * Reads the language on every call instead of caching it, so a language change takes effect at
     * once. Any language value other than English or Arabic falls through the switch to the Arabic
     * name.
     */
    public String getToDepartmentName() {
        switch (Helper.getCurrentLanguage()) {
            case English:
                return _ToDepartmentEn;
            case Arabic:
                return _ToDepartmentAr;
        }
        return _ToDepartmentAr;

    }

    /**
     * Same selection as getToDepartmentName, applied to the source department pair.
     */
    public String getFromDepartmentName() {
        switch (Helper.getCurrentLanguage()) {
            case English:
                return _FromDepartmentEn;
            case Arabic:
                return _FromDepartmentAr;
        }
        return _FromDepartmentAr;

    }

    /**
     * Same selection applied to the action type pair: an English UI gets _MessageActionTypeEn and
     * any other value gets the Arabic text.
     */
    public String getMessageActionTypeName() {
        switch (Helper.getCurrentLanguage()) {
            case English:
                return _MessageActionTypeEn;
            case Arabic:
                return _MessageActionTypeAr;
        }
        return _MessageActionTypeAr;

    }
}
