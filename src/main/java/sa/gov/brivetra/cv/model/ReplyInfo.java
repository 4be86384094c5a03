/*
 * Carries one reply to a claim: its text, the claim it belongs to, the author's user record and
 * role, and when it was created. WebService builds it by reflection from the reply elements.
 */
package sa.gov.brivetra.cv.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable reply on a claim with its author, the author's role and its creation time.
 */
public class ReplyInfo implements Serializable {

    private int _ID;
    private String _ReplyID;
    private String _ClaimID;
    private String _Reply;
    /**
     * A nested <ReplyBy> element is read recursively into a UserInfo.
     */
    private UserInfo _ReplyBy;
    /**
     * Arrives as the role's numeric code and is resolved through Roles.getValue, e.g. 1 gives
     * Citizen; an unknown code leaves this null.
     */
    private Roles _Role;
    /**
     * Parsed with Helper.DateFormat_WebService; an empty element leaves this null.
     */
    private Date _CreatedDateTime;

    public ReplyInfo() {
    }

    public void setID(int ID) {
        this._ID = ID;
    }

    public String getReplyID() {
        return _ReplyID;
    }

    public void setReplyID(String ReplyID) {
        this._ReplyID = ReplyID;
    }

    public String getClaimID() {
        return _ClaimID;
    }

    public void setClaimID(String ClaimID) {
        this._ClaimID = ClaimID;
    }

    public String getReply() {
        return _Reply;
    }

    public void setReply(String Reply) {
        this._Reply = Reply;
    }

    public UserInfo getReplyBy() {
        return _ReplyBy;
    }

    public void setReplyBy(UserInfo ReplyBy) {
        this._ReplyBy = ReplyBy;
    }

    public Roles getRole() {
        return _Role;
    }

    public void setRole(Roles Role) {
        this._Role = Role;
    }

    public Date getCreatedDateTime() {
        return _CreatedDateTime;
    }

    public void setCreatedDateTime(Date CreatedDateTime) {
        this._CreatedDateTime = CreatedDateTime;
    }
}
