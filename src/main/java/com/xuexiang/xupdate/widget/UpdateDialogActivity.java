/*
 * Base update dialog: onCreate reads the UpdateEntity and PromptEntity extras, binds the views,
 * shows the content and the ignore button, then calls onUpdateEntity. One click handler serves
 * both buttons: ignore closes, update asks the static proxy to download, and once onCompleted
 * stores the file, update installs it. Subclasses supply the layout and the progress and label
 * changes.
 */
package com.xuexiang.xupdate.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.xuexiang.xupdate.R;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.OnFileDownloadListener;
import com.xuexiang.xupdate.proxy.IPrompterProxy;

import java.io.File;

/** 版本更新弹窗基类 */
public abstract class UpdateDialogActivity extends Activity implements View.OnClickListener {
    /**
     * Shared by all instances; set it through setIPrompterProxy before any update click, or
     * onClick throws NullPointerException.
     */
    private static IPrompterProxy sIPrompterProxy;
    protected UpdateEntity mUpdateEntity;
    protected PromptEntity mPromptEntity;
    protected TextView mTvUpdateInfo;
    protected TextView mBtnUpdate;
    protected TextView mBtnIgnore;
    /** 下载好的文件 */
    private File mApkFile;

    public static void setIPrompterProxy(IPrompterProxy iPrompterProxy) {
        sIPrompterProxy = iPrompterProxy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and setContentView so the dialog theme applies when the layout
        // inflates.
        if (needSetTheme()) {
            setTheme(android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // If the extra is missing, mUpdateEntity is null and the content line below throws.
        mUpdateEntity = (UpdateEntity) getIntent().getSerializableExtra("key_update_entity");
        mPromptEntity = (PromptEntity) getIntent().getSerializableExtra("key_update_prompt_entity");
        // Must precede the next two lines; overrides must assign mTvUpdateInfo and mBtnIgnore.
        onViewCreated();
        mTvUpdateInfo.setText(mUpdateEntity.getUpdateContent());
        onIgnoreVisible(mUpdateEntity.isIgnorable() ? View.VISIBLE : View.GONE);
        onUpdateEntity();
    }

    protected abstract int getLayoutResId();

    protected void onViewCreated() {
        mTvUpdateInfo = findViewById(R.id.tv_update_info);
        mBtnUpdate = findViewById(R.id.btn_update);
        mBtnIgnore = findViewById(R.id.btn_ignore);
        mBtnUpdate.setOnClickListener(this);
        mBtnIgnore.setOnClickListener(this);
    }

    protected boolean needSetTheme() {
        return true;
    }

    protected abstract void onUpdateEntity();

    /** 下载开始为true，完成为false */
    protected abstract void progressBarVisible(boolean visible);

    protected void onIgnoreVisible(int visibility) {
        mBtnIgnore.setVisibility(visibility);
    }

    protected abstract void progressText(String str);

    protected abstract void changeText(String string);

    @Override
    public void onClick(View v) {
        // Any other clicked view acts as update: install once a file exists, otherwise start a
        // download.
        if (v == mBtnIgnore) {
            finish();
        } else if (mApkFile != null) {
            sIPrompterProxy.installApk(mApkFile);
        } else {
            sIPrompterProxy.startDownload(mUpdateEntity, new OnFileDownloadListener() {
                @Override
                public void onStart() {
                    progressBarVisible(true);
                }

                @Override
                public void onProgress(float progress) {
                    // Rounds the fraction to a whole percent, e.g. 0.42 becomes 42%.
                    progressText(Math.round(progress * 100) + "%");
                }

                @Override
                public void onCompleted(File file) {
                    // Storing the file makes the next update click install instead of download.
                    mApkFile = file;
                    progressBarVisible(false);
                    changeText("安装");
                }
            });
        }
    }
}
