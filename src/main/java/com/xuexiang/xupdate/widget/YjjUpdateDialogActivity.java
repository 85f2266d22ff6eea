/*
 * Shows the update prompt in its own layout, extending UpdateDialogActivity and overriding its
 * hooks to swap views. show() starts the activity with the entities as extras and the proxy stored
 * statically. onViewCreated binds the extra views before the other hooks use them. onUpdateEntity
 * adds a detail link only when the update text is cut off, and tapping that link sends a broadcast
 * to a class named by the prompt entity.
 */
package com.xuexiang.xupdate.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.xuexiang.xupdate.R;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IPrompterProxy;

public class YjjUpdateDialogActivity extends UpdateDialogActivity {
    private View progressContainer;
    private View updateInfoContainer;
    private View btnContainer;
    private TextView btnUpdate2, progress, tvDetail;
    private Drawable nextIconDrawable;
    int iconSize;

    public static void show(@NonNull Context context, @NonNull UpdateEntity updateEntity, @NonNull IPrompterProxy iPrompterProxy, @NonNull PromptEntity promptEntity) {
        Intent intent = new Intent(context, YjjUpdateDialogActivity.class);
        intent.putExtra("key_update_entity", updateEntity);
        intent.putExtra("key_update_prompt_entity", promptEntity);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws
        // on Android, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The proxy is not put in the intent; it is stored through the static setter before the
        // activity starts.
        setIPrompterProxy(iPrompterProxy);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.yjj_update_prompt;
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        progressContainer = findViewById(R.id.progress_container);
        updateInfoContainer = findViewById(R.id.update_info_container);
        btnContainer = findViewById(R.id.two_btn_container);
        progress = findViewById(R.id.progress);
        btnUpdate2 = findViewById(R.id.btn_update2);
        // The standalone button forwards to the inherited mBtnUpdate, so both buttons run the same
        // update logic.
        btnUpdate2.setOnClickListener(v -> {
            mBtnUpdate.performClick();
        });
        tvDetail = findViewById(R.id.tv_detail);
        tvDetail.setOnClickListener(v -> {
            try {
                // Both the version id and the receiver class name must be non-empty, otherwise the
                // tap does nothing.
                boolean canGoToDetail = mUpdateEntity != null && !TextUtils.isEmpty(mUpdateEntity.getVersionId())
                        && mPromptEntity != null && !TextUtils.isEmpty(mPromptEntity.getBRClassName());
                if (canGoToDetail) {
                    // The receiver class is resolved by name at runtime; an unknown name throws,
                    // and the catch below logs it.
                    Intent intent = new Intent(YjjUpdateDialogActivity.this, Class.forName(mPromptEntity.getBRClassName()));
                    intent.putExtra("versionId", mUpdateEntity.getVersionId());
                    intent.setAction("YjjUpdateDialogActivity::GoToDetail");
                    sendBroadcast(intent);
                }
            } catch (Exception e) {
                Log.e(YjjUpdateDialogActivity.class.getName(),"发送广播异常", e);
            }
        });
        nextIconDrawable = ContextCompat.getDrawable(this, R.drawable.icon_next);
        iconSize = getResources().getDimensionPixelSize(R.dimen.next_icon);
        // An ImageSpan draws a drawable only within its bounds, so a square of iconSize pixels is
        // set once here and reused.
        nextIconDrawable.setBounds(0, 0, iconSize, iconSize);
    }

    @Override
    protected boolean needSetTheme() {
        return false;
    }

    @Override
    protected void onUpdateEntity() {
        // Posting defers the check until mTvUpdateInfo has been laid out; before that getLayout()
        // can be null.
        mTvUpdateInfo.post(()->{
            try {
                // Only the last visible line is checked; a count above zero means the update text
                // was truncated there.
                int ellipsisCount = mTvUpdateInfo.getLayout().getEllipsisCount(mTvUpdateInfo.getLineCount() - 1);
                if (ellipsisCount > 0 && !TextUtils.isEmpty(mUpdateEntity.getVersionId())) {
                    // The text has four chars, so the style spans over [length-4, length-2) cover
                    // indices 0–1, the two leading characters, and the image span over [length-1,
                    // length) replaces the final character.
                    String text = "详情\u2000片";
                    SpannableStringBuilder builder = new SpannableStringBuilder(text);
                    ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(Color.parseColor("#E6442E"));
                    builder.setSpan(foregroundSpan, text.length() - 4, text.length() - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    builder.setSpan(styleSpan, text.length() - 4, text.length() - 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    ImageSpan imageSpan = new ImageSpan(nextIconDrawable, ImageSpan.ALIGN_BASELINE);
                    builder.setSpan(imageSpan, text.length() - 1, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    tvDetail.setText(builder);
                    tvDetail.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Log.e(YjjUpdateDialogActivity.class.getName(),"构造详情点击异常", e);
            }
        });
    }

    @Override
    protected void progressBarVisible(boolean visible) {
        // Showing progress hides the info block and resets the label to 0%; hiding it restores the
        // block and sets 100%.
        if (visible) {
            // 首次开始
            updateInfoContainer.setVisibility(View.GONE);
            progressContainer.setVisibility(View.VISIBLE);
            progress.setText("0%");
        } else {
            // 完成
            updateInfoContainer.setVisibility(View.VISIBLE);
            progressContainer.setVisibility(View.GONE);
            progress.setText("100%");
        }
    }

    @Override
    protected void onIgnoreVisible(int visibility) {
        super.onIgnoreVisible(visibility);
        // When the ignore option is visible the two-button row is used, otherwise only btnUpdate2
        // remains.
        if (visibility == View.VISIBLE) {
            // 有两个按钮了
            btnContainer.setVisibility(View.VISIBLE);
            btnUpdate2.setVisibility(View.GONE);
        } else {
            // 有一个按钮了
            btnContainer.setVisibility(View.GONE);
            btnUpdate2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void progressText(String str) {
        // Progress text replaces the percentage label, which progressBarVisible otherwise sets.
        progress.setText(str);
    }

    @Override
    protected void changeText(String string) {
        // Button text changes go to btnUpdate2, the button this layout shows in single-button
        // mode.
        btnUpdate2.setText(string);
    }
}
