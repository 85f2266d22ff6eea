/*
 * App-supplied hooks: the update dialog calls startDownload, hears back through the listener, then
 * calls installApk.
 */
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.OnFileDownloadListener;

import java.io.File;

/** 版本更新提示器代理，由应用实现 */
public interface IPrompterProxy {

    void startDownload(UpdateEntity updateEntity, OnFileDownloadListener downloadListener);

    void installApk(File apkFile);
}
