/*
 * Pairs a date with a user name as a serializable holder; both fields start null and are set
 * through their setters.
 */
package sa.gov.brivetra.cv.model;

import java.io.Serializable;
import java.util.Date;

public class MigrationLastInfo implements Serializable {
    Date _LastDate;
    String _UserName;

    public Date getLastDate() {
        return _LastDate;
    }

    public void setLastDate(Date lastDate) {
        this._LastDate = lastDate;
    }

    public String getUserName() {
        return _UserName;
    }

    public void setUserName(String userName) {
        this._UserName = userName;
    }
}
