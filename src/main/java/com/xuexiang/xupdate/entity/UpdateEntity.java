/*
 * Serializable version record read by the update dialog, which shows the update content and shows
 * the ignore button only when the record is ignorable; the version id goes along with the detail
 * broadcast.
 */
package com.xuexiang.xupdate.entity;

import java.io.Serializable;

/** 版本更新信息 */
public class UpdateEntity implements Serializable {
    private String mVersionId;
    private String mUpdateContent;
    private boolean mIgnorable;

    public String getVersionId() {
        return mVersionId;
    }

    public void setVersionId(String versionId) {
        mVersionId = versionId;
    }

    public String getUpdateContent() {
        return mUpdateContent;
    }

    public void setUpdateContent(String updateContent) {
        mUpdateContent = updateContent;
    }

    public boolean isIgnorable() {
        return mIgnorable;
    }

    public void setIgnorable(boolean isIgnorable) {
        mIgnorable = isIgnorable;
    }
}
