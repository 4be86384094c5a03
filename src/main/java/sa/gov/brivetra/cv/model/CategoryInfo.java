/*
 * Holds a category with a numeric ID, a string ID, Arabic and English names and a fixed flag, and
 * displays itself through toString in the current UI language.
 */
package sa.gov.brivetra.cv.model;

import java.io.Serializable;

import sa.gov.brivetra.cv.common.Helper;

public class CategoryInfo implements Serializable {

    private int _ID;
    private String _CategoryID;
    private String _CategoryArName;
    private String _CategoryEnName;
    /**
     * Not taken by the four-argument constructor, so it stays false until setIsFixed is called.
     */
    private boolean _IsFixed;

    public CategoryInfo() {

    }

    /**
     * Leaves _IsFixed at false; the no-argument constructor leaves every field at its default.
     */
    public CategoryInfo(int ID, String CategoryID, String CategoryArName, String CategoryEnName) {
        _ID = ID;
        _CategoryID = CategoryID;
        _CategoryArName = CategoryArName;
        _CategoryEnName = CategoryEnName;
    }


    public int getID() {
        return _ID;
    }

    public void setID(int _ID) {
        this._ID = _ID;
    }

    public String getCategoryID() {
        return _CategoryID;
    }

    public void setCategoryID(String _CategoryID) {
        this._CategoryID = _CategoryID;
    }

    public String getCategoryArName() {
        return _CategoryArName;
    }

    public void setCategoryArName(String _CategoryArName) {
        this._CategoryArName = _CategoryArName;
    }

    public String getCategoryEnName() {
        return _CategoryEnName;
    }

    public void setCategoryEnName(String _CategoryEnName) {
        this._CategoryEnName = _CategoryEnName;
    }


    public boolean isFixed() {
        return _IsFixed;
    }

    public void setIsFixed(boolean isFixed) {
        _IsFixed = isFixed;
    }

    /**
     * Returns the English name only when Helper.getCurrentLanguage() reports English; Arabic and
     * any other value give the Arabic name. Anything that shows the object through toString
     * therefore follows the current language.
     */
    @Override
    public String toString() {
        switch (Helper.getCurrentLanguage()) {
            case English:
                return _CategoryEnName;
            case Arabic:
                return _CategoryArName;
        }
        return _CategoryArName;
    }
}
