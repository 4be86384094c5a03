/*
 * Carries one subject with its ID and its Arabic and English names. WebService loads the main
 * subjects and the sub subjects under one of them by separate calls, and toString labels each
 * subject in Helper's current language.
 */
package sa.gov.brivetra.cv.model;

import java.io.Serializable;

import sa.gov.brivetra.cv.common.Helper;

/**
 * Serializable subject with Arabic and English names; a sub subject names its main subject in
 * ParentSubjectID.
 */
public class SubjectInfo implements Serializable {

    private int _ID;
    private String _SubjectID;
    private String _SubjectArName;
    private String _SubjectEnName;
    /**
     * Holds the SubjectID of the main subject; WebService.SubjectGetByParentID takes such an ID to
     * list the sub subjects. When this is null it is left out of any request.
     */
    private String _ParentSubjectID;

    public SubjectInfo() {
    }

    public void setID(int ID) {
        this._ID = ID;
    }

    public String getSubjectID() {
        return _SubjectID;
    }

    public void setSubjectID(String SubjectID) {
        this._SubjectID = SubjectID;
    }

    public String getSubjectArName() {
        return _SubjectArName;
    }

    public void setSubjectArName(String SubjectArName) {
        this._SubjectArName = SubjectArName;
    }

    public String getSubjectEnName() {
        return _SubjectEnName;
    }

    public void setSubjectEnName(String SubjectEnName) {
        this._SubjectEnName = SubjectEnName;
    }

    public String getParentSubjectID() {
        return _ParentSubjectID;
    }

    public void setParentSubjectID(String ParentSubjectID) {
        this._ParentSubjectID = ParentSubjectID;
    }

    @Override
    public String toString() {
        switch (Helper.getCurrentLanguage()) {
            case English:
                return _SubjectEnName;
            case Arabic:
                return _SubjectArName;
        }
        // Languages other than English and Arabic show the Arabic name.
        return _SubjectArName;
    }
}
