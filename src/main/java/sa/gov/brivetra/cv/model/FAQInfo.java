/*
 * Holds one FAQ entry: identifiers, the subject it belongs to, question and answer text, and the
 * last update time. It can be built empty and filled through setters, or built whole with the
 * six-argument constructor; neither path validates anything.
 */
package sa.gov.brivetra.cv.model;

import java.io.Serializable;
import java.util.Date;

public class FAQInfo implements Serializable {
    private int _ID;
    private String _FAQID;
    /**
     * The subject is held as an object reference, not an ID, and is null after the no-argument
     * constructor.
     */
    private SubjectInfo _Subject;
    private String _QuestionText;
    private String _AnswerText;
    private Date _UpdatedDateTime;

    public FAQInfo() {

    }

    /**
     * Stores the Date reference as passed, so a caller that later changes that Date also changes
     * this entry's update time.
     */
    public FAQInfo(int ID, String FAQID, SubjectInfo Subject, String QuestionText, String AnswerText, Date UpdatedDateTime) {
        _ID = ID;
        _FAQID = FAQID;
        _Subject = Subject;
        _QuestionText = QuestionText;
        _AnswerText = AnswerText;
        _UpdatedDateTime = UpdatedDateTime;
    }

    public int getID() {
        return _ID;
    }

    public void setID(int _ID) {
        this._ID = _ID;
    }

    public String getFAQID() {
        return _FAQID;
    }

    public void setFAQID(String _FAQID) {
        this._FAQID = _FAQID;
    }

    public SubjectInfo getSubject() {
        return _Subject;
    }

    public void setSubject(SubjectInfo _Subject) {
        this._Subject = _Subject;
    }

    public String getQuestionText() {
        return _QuestionText;
    }

    public void setQuestionText(String QuestionText) {
        this._QuestionText = QuestionText;
    }

    public String getAnswerText() {
        return _AnswerText;
    }

    public void setAnswerText(String AnswerText) {
        this._AnswerText = AnswerText;
    }

    public Date getUpdatedDateTime() {
        return _UpdatedDateTime;
    }

    public void setUpdatedDateTime(Date updatedDateTime) {
        this._UpdatedDateTime = updatedDateTime;
    }

}
