package com.iw.bean;

public class DiscoveryColumn {
    private String columnId;
    private String createrId;
    private String name;
    private String title;
    private String icon;
    private int genre;
    private int permission;
    private String nid;
    private String indexColumnId;
    private int moreType;
    private String splitTitle;
    private boolean isSplit;

    public String getColumnId() {
        return columnId;
    }

    public String getCreaterId() {
        return createrId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public int getGenre() {
        return genre;
    }

    public int getPermission() {
        return permission;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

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
