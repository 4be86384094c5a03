/*
 * Carries one user's profile: login name, contact details, identity, activation flags, level,
 * region and job data. WebService fills it from UserGetByUserName by matching each child element
 * to the field with the same name plus an underscore. SendMessageActivity reads the full name,
 * email and mobile from the record returned by User.getByUserName to prefill its form.
 */
package sa.gov.brivetra.cv.model;

import java.io.Serializable;

/**
 * Serializable user profile as stored in the Users table; UserName is the key. UserLevelId 3 means
 * a verified user.
 */
public class UserInfo implements Serializable {

    /**
     * Row number: WebService never writes it in a request, though a reply child named ID would
     * still fill it.
     */
    private int _ID;
    private String _UserName;
    private String _FullName;
    private String _Email;
    private String _IdentityID;
    /**
     * Flags arrive as text, and only "true" in any case sets them; any other value leaves them
     * false.
     */
    private boolean _IsEmailActivated;
    private boolean _IsMobileActivated;
    private String _Mobile;
    /**
     * Read with Integer.valueOf, so the element must hold a plain integer; an empty element leaves
     * it at 0.
     */
    private int _UserLevelId;
    private boolean _IsAD;
    private String _RegionID;
    private String _IdentitySource;
    private String _Phone;
    private String _JobTitle;
    private String _CityName;

    public UserInfo() {
    }

    public void setID(int ID) {
        this._ID = ID;
    }

    public String getUserName() {
        return _UserName;
    }

    public void setUserName(String UserName) {
        this._UserName = UserName;
    }

    public String getFullName() {
        return _FullName;
    }

    public void setFullName(String FullName) {
        this._FullName = FullName;
    }

    public String getEmail() {
        return _Email;
    }

    public void setEmail(String Email) {
        this._Email = Email;
    }

    public String getIdentityID() {
        return _IdentityID;
    }

    public void setIdentityID(String IdentityID) {
        this._IdentityID = IdentityID;
    }

    public boolean isEmailActivated() {
        return _IsEmailActivated;
    }

    public void setIsEmailActivated(boolean IsEmailActivated) {
        this._IsEmailActivated = IsEmailActivated;
    }

    public boolean isMobileActivated() {
        return _IsMobileActivated;
    }

    public void setIsMobileActivated(boolean IsMobileActivated) {
        this._IsMobileActivated = IsMobileActivated;
    }

    public String getMobile() {
        return _Mobile;
    }

    public void setMobile(String Mobile) {
        this._Mobile = Mobile;
    }

    public int getUserLevelId() {
        return _UserLevelId;
    }

    public void setUserLevelId(int UserLevelId) {
        this._UserLevelId = UserLevelId;
    }

    public boolean isAD() {
        return _IsAD;
    }

    public void setIsAD(boolean IsAD) {
        this._IsAD = IsAD;
    }

    public String getRegionID() {
        return _RegionID;
    }

    public void setRegionID(String RegionID) {
        this._RegionID = RegionID;
    }

    public String getIdentitySource() {
        return _IdentitySource;
    }

    public void setIdentitySource(String IdentitySource) {
        this._IdentitySource = IdentitySource;
    }

    public String getPhone() {
        return _Phone;
    }

    public void setPhone(String Phone) {
        this._Phone = Phone;
    }

    public String getJobTitle() {
        return _JobTitle;
    }

    public void setJobTitle(String JobTitle) {
        this._JobTitle = JobTitle;
    }

    public String getCityName() {
        return _CityName;
    }

    public void setCityName(String CityName) {
        this._CityName = CityName;
    }
}
