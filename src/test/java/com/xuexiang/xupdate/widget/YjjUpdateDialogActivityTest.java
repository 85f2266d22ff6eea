/*
 * Robolectric tests of YjjUpdateDialogActivity; the test class is itself the IPrompterProxy,
 * capturing the download listener and the installed file. open launches the dialog through show,
 * takes the started intent and builds a resumed activity; tests then click views and drive the
 * captured listener by hand, checking visibility, texts and broadcasts.
 */
package com.xuexiang.xupdate.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.xuexiang.xupdate.R;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.OnFileDownloadListener;
import com.xuexiang.xupdate.proxy.IPrompterProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class YjjUpdateDialogActivityTest implements IPrompterProxy {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private OnFileDownloadListener mListener;
    private File mInstalled;
    private Intent mIntent;
    private YjjUpdateDialogActivity mActivity;

    /**
     * Receiver that does nothing; its class name serves as the PromptEntity receiver name that
     * enables the detail broadcast.
     */
    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    @Override
    public void startDownload(UpdateEntity updateEntity, OnFileDownloadListener downloadListener) {
        // Kept so a test can fire onStart, onProgress and onCompleted itself.
        mListener = downloadListener;
    }

    @Override
    public void installApk(File apkFile) {
        mInstalled = apkFile;
    }

    /**
     * Each call replaces mIntent and mActivity, so a test can reopen with new settings; the
     * version id is always v2.
     */
    private void open(String content, boolean ignorable, String receiver) {
        UpdateEntity update = new UpdateEntity();
        update.setVersionId("v2");
        update.setUpdateContent(content);
        update.setIgnorable(ignorable);
        PromptEntity prompt = new PromptEntity();
        prompt.setBRClassName(receiver);
        YjjUpdateDialogActivity.show(mApp, update, this, prompt);
        // Picks up the intent that show started.
        mIntent = shadowOf(mApp).getNextStartedActivity();
        mActivity = Robolectric.buildActivity(YjjUpdateDialogActivity.class, mIntent).setup().get();
    }

    private View view(int id) {
        return mActivity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void showOpensDialogWithContent() {
        open("修复", true, "");
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        assertNotEquals(0, mIntent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("修复", text(R.id.tv_update_info));
    }

    @Test
    public void ignorableShowsTwoButtonsAndIgnoreCloses() {
        open("a", false, "");
        // Not ignorable shows a single update button; ignorable shows the two-button container
        // instead.
        assertFalse(view(R.id.two_btn_container).isShown());
        assertTrue(view(R.id.btn_update2).isShown());
        open("a", true, "");
        assertTrue(view(R.id.two_btn_container).isShown());
        assertFalse(view(R.id.btn_update2).isShown());
        view(R.id.btn_ignore).performClick();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void updateDownloadsThenInstalls() {
        open("a", true, "");
        view(R.id.btn_update).performClick();
        mListener.onStart();
        assertTrue(view(R.id.progress).isShown());
        // Once started the progress view is expected to read 0%, and 0.42 gives 42%.
        assertEquals("0%", text(R.id.progress));
        mListener.onProgress(0.42f);
        assertEquals("42%", text(R.id.progress));
        File file = new File("app.apk");
        mListener.onCompleted(file);
        assertFalse(view(R.id.progress).isShown());
        // After completion the progress hides yet reads 100%, and btn_update2 carries the install
        // label.
        assertEquals("100%", text(R.id.progress));
        assertEquals("安装", text(R.id.btn_update2));
        view(R.id.btn_update2).performClick();
        assertSame(file, mInstalled);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailShownForCutContentAndSendsBroadcast() {
        // 400 copies of one character, long enough to be cut.
        String longContent = new String(new char[400]).replace('\0', '新');
        open("a", true, Receiver.class.getName());
        assertFalse(view(R.id.tv_detail).isShown());
        open(longContent, true, "");
        view(R.id.tv_detail).performClick();
        // Long content without a receiver name sends nothing on click.
        assertTrue(shadowOf(mApp).getBroadcastIntents().isEmpty());
        open(longContent, true, Receiver.class.getName());
        assertTrue(text(R.id.tv_detail).startsWith("详情"));
        view(R.id.tv_detail).performClick();
        // Index 0 is this click's broadcast, since the earlier click sent none.
        Intent broadcast = shadowOf(mApp).getBroadcastIntents().get(0);
        assertEquals("YjjUpdateDialogActivity::GoToDetail", broadcast.getAction());
        assertEquals("v2", broadcast.getStringExtra("versionId"));
    }
}
