/*
 * A Column with extra fields for a discovery list: an index entry id, an int moreType code, a
 * split title and a split flag. Each of the four can be set after the object is filled.
 */
package com.iw.bean;

public class DiscoveryColumn extends Column {
    private String indexColumnId;
    private int moreType;
    private String splitTitle;
    /**
     * Read through isSplit() and written through setIsSplit(); it starts false, while splitTitle
     * starts null and moreType starts at 0.
     */
    private boolean isSplit;

    public String getIndexColumnId() {
        return indexColumnId;
    }

    public void setIndexColumnId(String indexColumnId) {
        this.indexColumnId = indexColumnId;
    }

    public int getMoreType() {
        return moreType;
    }

    public void setMoreType(int moreType) {
        this.moreType = moreType;
    }

    public String getSplitTitle() {
        return splitTitle;
    }

    public void setSplitTitle(String splitTitle) {
        this.splitTitle = splitTitle;
    }

    public boolean isSplit() {
        return isSplit;
    }

    public void setIsSplit(boolean isSplit) {
        this.isSplit = isSplit;
    }
}
