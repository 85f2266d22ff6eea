/*
 * Serializable holder for the BroadcastReceiver class name, passed to the update dialog in its
 * intent extras.
 */
package com.xuexiang.xupdate.entity;

import java.io.Serializable;

/** 版本更新提示器参数 */
public class PromptEntity implements Serializable {
    /** 接收详情广播的BroadcastReceiver类名 */
    private String mBRClassName;

    public String getBRClassName() {
        return mBRClassName;
    }

    public void setBRClassName(String brClassName) {
        mBRClassName = brClassName;
    }
}
