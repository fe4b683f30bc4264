/*
 * A tag with an id, a name and a checked flag. Only the flag is writable, so selection state lives
 * on the Tag itself, starting unchecked.
 */
package com.iw.bean;

public class Tag {
    private String tagId;
    private String tagName;
    private boolean isChecked;

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
