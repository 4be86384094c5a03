/*
 * Holds a message with its title, body, target department ID, the sender's name, email and mobile,
 * a submitter string and a message type. It is a plain holder: fields stay null until set, and no
 * setter checks format or emptiness.
 */
package sa.gov.brivetra.cv.model;

import java.io.Serializable;

public class MessageInfo implements Serializable {

    private String _MessageID;
    private String _Title;
    private String _Body;
    /**
     * Only the department's string ID is kept here, not a DepartmentInfo object, so no department
     * name is stored.
     */
    private String _DepartmentID;
    private String _FullName;
    private String _Email;
    private String _Mobile;
    private String _Submitter;
    /**
     * Typed as MessageTypes, whose codes are 3 and 4, so these kinds do not overlap the ClaimTypes
     * codes 1 and 2.
     */
    private MessageTypes _MessageType;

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

    public String getMessageID() {
        return _MessageID;
    }

    public void setMessageID(String MessageID) {
        this._MessageID = MessageID;
    }

    public String getDepartmentID() {
        return _DepartmentID;
    }

    public void setDepartmentID(String departmentID) {
        this._DepartmentID = departmentID;
    }

    public String getFullName() {
        return _FullName;
    }

    public void setFullName(String fullName) {
        this._FullName = fullName;
    }

    public String getEmail() {
        return _Email;
    }

    public void setEmail(String email) {
        this._Email = email;
    }

    public String getMobile() {
        return _Mobile;
    }

    public void setMobile(String mobile) {
        this._Mobile = mobile;
    }

    public String getSubmitter() {
        return _Submitter;
    }

    public void setSubmitter(String _Submitter) {
        this._Submitter = _Submitter;
    }

    public MessageTypes getMessageType() {
        return _MessageType;
    }

    public void setMessageType(MessageTypes _MessageType) {
        this._MessageType = _MessageType;
    }
}
