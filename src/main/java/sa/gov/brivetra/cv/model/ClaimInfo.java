/*
 * Carries one claim as a plain data holder: identifiers, title and body, who created and submitted
 * it, contact details, the creation time, and references to related model objects for hospital,
 * region, category, subject and main subject. Its coded properties (priority, claim type, status
 * and rating level) are held as enum values, not raw integers; Priorities, ClaimTypes and
 * RatingLevels map integer codes to constants through getValue. No method here validates or
 * derives anything. Every reference field is null until set, so readers must handle parts that are
 * missing.
 */
package sa.gov.brivetra.cv.model;

import java.io.Serializable;
import java.util.Date;

public class ClaimInfo implements Serializable {
    /**
     * Numeric identifier, separate from the string identifiers _Number and _ClaimID; each is set
     * on its own and nothing ties them together.
     */
    private int _ID;
    private String _Number;
    private String _DoctorName;
    private Date _CreatedDateTime;
    private String _Title;
    private String _Body;
    /**
     * The hospital object carries its own department, so a claim reaches its hospital department
     * through getHospital().getHospitalDepartment(), and that chain can hit null at either step.
     */
    private HospitalInfo _Hospital;
    /**
     * The enum-typed fields stay null until set. A null returned by an enum's getValue lookup for
     * an unknown code can also be stored here.
     */
    private Priorities _Priority;
    private String _ClaimID;
    private String _CreatedBy;
    private ClaimTypes _ClaimType;
    /**
     * _Subject and _MainSubject are two separate SubjectInfo references, and no link between them
     * is enforced.
     */
    private SubjectInfo _Subject;
    private CategoryInfo _Category;
    /**
     * Primitive booleans default to false, so a new claim has SMS notification off and is unread
     * until the setters say otherwise.
     */
    private boolean _NotifyBySms;
    private String _IdentitySource;
    private RegionInfo _Region;
    private String _SubmitterUserName;
    private String _Phone;
    private String _JobTitle;
    private String _CityName;
    private Statuses _Status;
    private SubjectInfo _MainSubject;
    private RatingLevels _RatingLevel;
    private boolean _IsRead;


    public String getClaimID() {
        return _ClaimID;
    }

    public void setClaimID(String ClaimID) {
        this._ClaimID = ClaimID;
    }

    public HospitalInfo getHospital() {
        return _Hospital;
    }

    public void setHospital(HospitalInfo Hospital) {
        this._Hospital = Hospital;
    }

    public Priorities getPriority() {
        return _Priority;
    }

    public void setPriority(Priorities Priority) {
        this._Priority = Priority;
    }

    public boolean isNotifyBySms() {
        return _NotifyBySms;
    }

    public void setNotifyBySms(boolean NotifyBySms) {
        this._NotifyBySms = NotifyBySms;
    }

    public String getDoctorName() {
        return _DoctorName;
    }

    public void setDoctorName(String DoctorName) {
        this._DoctorName = DoctorName;
    }

    public Date getCreatedDateTime() {
        return _CreatedDateTime;
    }

    public void setCreatedDateTime(Date CreatedDateTime) {
        this._CreatedDateTime = CreatedDateTime;
    }

    public String getTitle() {
        return _Title;
    }

    public void setTitle(String Title) {
        this._Title = Title;
    }

    public String getBody() {
        return _Body;
    }

    public void setBody(String Body) {
        this._Body = Body;
    }

    public String getNumber() {
        return _Number;
    }

    public void setNumber(String Number) {
        this._Number = Number;
    }

    public int getID() {
        return _ID;
    }

    public void setID(int ID) {
        this._ID = ID;
    }

    public String getCreatedBy() {
        return _CreatedBy;
    }

    public void setCreatedBy(String CreatedBy) {
        this._CreatedBy = CreatedBy;
    }

    public ClaimTypes getClaimType() {
        return _ClaimType;
    }

    public void setClaimType(ClaimTypes ClaimType) {
        this._ClaimType = ClaimType;
    }

    public RegionInfo getRegion() {
        return _Region;
    }

    public void setRegion(RegionInfo _Region) {
        this._Region = _Region;
    }

    public String getSubmitterUserName() {
        return _SubmitterUserName;
    }

    public void setSubmitterUserName(String SubmitterUserName) {
        this._SubmitterUserName = SubmitterUserName;
    }

    public SubjectInfo getSubject() {
        return _Subject;
    }

    public void setSubject(SubjectInfo _Subject) {
        this._Subject = _Subject;
    }

    public CategoryInfo getCategory() {
        return _Category;
    }

    public void setCategory(CategoryInfo _Category) {
        this._Category = _Category;
    }

    public String getIdentitySource() {
        return _IdentitySource;
    }

    public void setIdentitySource(String _IdentitySource) {
        this._IdentitySource = _IdentitySource;
    }


    public String getPhone() {
        return _Phone;
    }

    public void setPhone(String _Phone) {
        this._Phone = _Phone;
    }

    public String getJobTitle() {
        return _JobTitle;
    }

    public void setJobTitle(String _JobTitle) {
        this._JobTitle = _JobTitle;
    }

    public String getCityName() {
        return _CityName;
    }

    public void setCityName(String _CityName) {
        this._CityName = _CityName;
    }

    public Statuses getStatus() {
        return _Status;
    }

    public void setStatus(Statuses _Status) {
        this._Status = _Status;
    }

    public SubjectInfo getMainSubject() {
        return _MainSubject;
    }

    public void setMainSubject(SubjectInfo mainSubject) {
        this._MainSubject = mainSubject;
    }

    public RatingLevels getRatingLevel() {
        return _RatingLevel;
    }

    public void setRatingLevel(RatingLevels _RatingLevel) {
        this._RatingLevel = _RatingLevel;
    }

    public boolean isRead() {
        return _IsRead;
    }

    /**
     * The setter is named setIsRead while the getter is isRead; both act on _IsRead.
     */
    public void setIsRead(boolean isRead) {
        this._IsRead = isRead;
    }

}
