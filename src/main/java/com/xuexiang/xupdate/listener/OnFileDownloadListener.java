/*
 * Callbacks for one download: start, fractional progress, then the finished file.
 */
package com.xuexiang.xupdate.listener;

import java.io.File;

/** 文件下载监听，须在主线程回调 */
public interface OnFileDownloadListener {

    void onStart();

    /** 下载进度，0~1 */
    void onProgress(float progress);

    void onCompleted(File file);
}
