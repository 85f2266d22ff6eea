package com.xuexiang.xupdate.listener;

/**
 * 更新弹窗控制监听器
 */
public interface DialogOperateListener {

    /**
     * 显示Dialog
     */
    default void onDialogShow() {

    }

    /**
     * 关闭Dialog
     */
    default void onDialogDismiss() {

    }

    /**
     * 去更新应用界面
     *
     * @param url
     */
    void goToDetail(String url);

}
