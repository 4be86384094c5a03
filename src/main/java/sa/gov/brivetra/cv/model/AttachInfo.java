/*
 * Describes one file attachment: identifiers, description, file name, size, content type, storage
 * path, creator and, optionally, the raw bytes. Every member is a plain field with a getter and
 * setter. Nothing checks that _FileSize matches the length of _Content, or that _ContentType
 * matches the file name, so whoever fills the object must keep them consistent.
 */
package sa.gov.brivetra.cv.model;

import java.io.Serializable;

public class AttachInfo implements Serializable {
    private String _AttachID;
    private String _Description;
    private String _FileName;
    /**
     * Stored as a long, so sizes past the int range fit; it is set independently of _Content.
     */
    private long _FileSize;
    private String _ContentType;
    private int _ID;
    private String _AttachByID;
    private String _Path;
    /**
     * The array is stored and returned as the same reference, so a caller that changes its bytes
     * changes them for every holder of this object.
     */
    private byte[] _Content;
    private String _CreatedBy;

    public String getContentType() {
        return _ContentType;
    }

    public void setContentType(String _ContentType) {
        this._ContentType = _ContentType;
    }

    public long getFileSize() {
        return _FileSize;
    }

    public void setFileSize(long _FileSize) {
        this._FileSize = _FileSize;
    }

    public String getFileName() {
        return _FileName;
    }

    public void setFileName(String FileName) {
        this._FileName = FileName;
    }

    public String getDescription() {
        return _Description;
    }

    public void setDescription(String _Description) {
        this._Description = _Description;
    }

    public String getAttachID() {
        return _AttachID;
    }

    public void setAttachID(String AttachID) {
        this._AttachID = AttachID;
    }

    public int getID() {
        return _ID;
    }

    public void setID(int _ID) {
        this._ID = _ID;
    }

    public String getAttachByID() {
        return _AttachByID;
    }

    public void setAttachByID(String AttachByID) {
        this._AttachByID = AttachByID;
    }

    public String getPath() {
        return _Path;
    }

    public void setPath(String _Path) {
        this._Path = _Path;
    }

    public byte[] getContent() {
        return _Content;
    }

    public void setContent(byte[] _Content) {
        this._Content = _Content;
    }

    public String getCreatedBy() {
        return _CreatedBy;
    }

    public void setCreatedBy(String _CreatedBy) {
        this._CreatedBy = _CreatedBy;
    }
}
