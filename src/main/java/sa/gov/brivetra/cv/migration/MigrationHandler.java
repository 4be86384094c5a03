/*
 * Holds the state one sync run shares between its driver and the migration elements. That state is
 * the server start time, the per-type counts, the formatted last-update strings, and the element
 * and index in progress. It extends AppHandler, whose listeners and error state the drivers also
 * use.
 */
package sa.gov.brivetra.cv.migration;

import java.util.Date;

import sa.gov.brivetra.cv.handlers.AppHandler;
import sa.gov.brivetra.cv.migration.elements.MigrationElement;

public class MigrationHandler extends AppHandler {
    MigrationItemsCount _MigrationItemsCount;
    /**
     * An empty string means no stored date for the current user, and callers then insert rather
     * than update that user's row.
     */
    private String _LastUpdated;
    /**
     * Same convention for the anonymous row.
     */
    private String _LastUpdatedForAnonymous;
    /**
     * Server time taken before syncing, saved as the new last date once the run completes.
     */
    private Date _DateBegin;
    private MigrationElement _MigrationElement;
    private int _CurrentIndex;
    private int _TotalCounts;


    /**
     * Sums the five counts from the stored MigrationItemsCount, so setMigrationItemsCount must be
     * called first or this throws a NullPointerException.
     */
    public int getTotalCounts() {
        return _MigrationItemsCount.getTotalCount();
    }


    public int getCurrentIndex() {
        return _CurrentIndex;
    }

    public void setCurrentIndex(int CurrentIndex) {
        this._CurrentIndex = CurrentIndex;
    }

    public String getLastUpdated() {
        return _LastUpdated;
    }

    public void setLastUpdated(String LastUpdated) {
        this._LastUpdated = LastUpdated;
    }

    public Date getDateBegin() {
        return _DateBegin;
    }

    public void setDateBegin(Date DateBegin) {
        this._DateBegin = DateBegin;
    }

    public MigrationElement getMigrationElement() {
        return _MigrationElement;
    }

    public void setMigrationElement(MigrationElement MigrationElement) {
        this._MigrationElement = MigrationElement;
    }

    public MigrationItemsCount getMigrationItemsCount() {
        return _MigrationItemsCount;
    }

    public void setMigrationItemsCount(MigrationItemsCount MigrationItemsCount) {
        this._MigrationItemsCount = MigrationItemsCount;
    }


    public String getLastUpdatedForAnonymous() {
        return _LastUpdatedForAnonymous;
    }

    public void setLastUpdatedForAnonymous(String LastUpdatedForAnonymous) {
        this._LastUpdatedForAnonymous = LastUpdatedForAnonymous;
    }

    public void setTotalCounts(int totalCounts) {
        this._TotalCounts = totalCounts;
    }
}
