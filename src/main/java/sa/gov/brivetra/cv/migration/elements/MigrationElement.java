/*
 * Base for the migration steps. The constructor copies the handler, the page size from the
 * MigrationService singleton and both last-update stamps; each subclass then sets its own total
 * and type and implements sync. Through increaseIndex, progress is kept twice: in this element's
 * own index and in the handler's shared index.
 */
package sa.gov.brivetra.cv.migration.elements;

import java.text.ParseException;

import sa.gov.brivetra.cv.migration.MigrationHandler;
import sa.gov.brivetra.cv.migration.MigrationService;

public abstract class MigrationElement {
    protected MigrationElement(MigrationHandler migrationHandler) throws ParseException {
        _MigrationHandler = migrationHandler;

        // Paging is 1-based, and only the paged elements advance it.
        _PageIndex = 1;
        _PageSize = MigrationService.getInstance().getPageSize();

        _LastUpdateDate = migrationHandler.getLastUpdated();

        _LastForAnonymous = migrationHandler.getLastUpdatedForAnonymous();
    }

    protected MigrationHandler _MigrationHandler;
    protected MigrationElementTypes _MigrationElementType;
    protected int _TotalCounts;
    protected int _CurrentIndex;
    protected int _PageIndex;
    protected int _PageSize;
    protected String _LastUpdateDate;
    protected String _LastForAnonymous;

    /**
     * This method is package-private, so only classes in this package can call it; the subclasses
     * widen it to public.
     */
    abstract void sync() throws Exception;

    public MigrationElementTypes getMigrationElementType() {
        return _MigrationElementType;
    }
    public void setMigrationElementType(MigrationElementTypes MigrationElementType) {
        _MigrationElementType = MigrationElementType;
    }
    public MigrationHandler getMigrationHandler() {
        return _MigrationHandler;
    }
    public void setMigrationHandler(MigrationHandler MigrationHandler) {
        _MigrationHandler = MigrationHandler;
    }
    public int getTotalCounts() {
        return _TotalCounts;
    }
    public void setTotalCounts(int TotalCounts) {
        _TotalCounts = TotalCounts;
    }
    public int getCurrentIndex() {
        return _CurrentIndex;
    }
    public void setCurrentIndex(int CurrentIndex) {
        _CurrentIndex = CurrentIndex;
    }

    public void increaseIndex() {
        _CurrentIndex++;
        // The handler's index is incremented through its getter and setter, so it counts items
        // across every element that shares this handler.
        _MigrationHandler.setCurrentIndex(_MigrationHandler.getCurrentIndex() + 1);
    }
}
