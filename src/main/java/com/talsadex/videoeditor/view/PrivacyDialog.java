/*
 * Consent dialog shown until it is accepted. showPrivacy checks a stored flag and, if it is unset,
 * shows a non-cancelable dialog whose text links to the user agreement and the privacy policy.
 * Agreeing stores the flag and calls onPositiveClick. Declining only calls onNegtiveClick, so the
 * dialog shows again on the next check.
 */
package com.talsadex.videoeditor.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.talsadex.videoeditor.R;
import com.talsadex.videoeditor.activty.PrivacyActivity;

/**
 * The consent dialog shown until the user agrees once; the agreement is remembered on the device.
 */
public class PrivacyDialog extends AppCompatDialog {

    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }

    /**
     * Returns true when the dialog is shown, false when the user agreed before.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Returns false without showing anything, so the caller goes straight on.
        if (prefs.getBoolean(KEY_AGREED, false)) {
            return false;
        }
        new PrivacyDialog(activity, prefs, listener).show();
        return true;
    }

    private PrivacyDialog(Activity activity, SharedPreferences prefs, OnClickBottomListener listener) {
        super(activity);
        setContentView(R.layout.dialog_privacy);
        // Back presses and outside taps do nothing; the user must press one of the two buttons.
        setCancelable(false);
        TextView content = findViewById(R.id.privacy_content);
        content.setText(consentText(activity));
        // Needed so that taps on the ClickableSpan links are delivered.
        content.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.privacy_agree).setOnClickListener(v -> {
            // Stored before the listener runs, so a showPrivacy call made from the listener
            // already sees the agreement.
            prefs.edit().putBoolean(KEY_AGREED, true).apply();
            dismiss();
            listener.onPositiveClick();
        });
        findViewById(R.id.privacy_disagree).setOnClickListener(v -> {
            // Nothing is stored, so the next showPrivacy shows the dialog again.
            dismiss();
            listener.onNegtiveClick();
        });
    }

    private static CharSequence consentText(Context context) {
        String agreement = "《用户协议》";
        String policy = "《隐私政策》";
        String text = "欢迎使用" + context.getString(R.string.app_name) + "！请您阅读并同意" + agreement + "和" + policy
                + "，了解我们如何收集、使用和保护您的个人信息。点击同意即表示您已阅读并同意上述条款。";
        SpannableString span = new SpannableString(text);
        // indexOf finds the first occurrence; each link covers the title including its brackets.
        link(span, context, text.indexOf(agreement), agreement.length(), PrivacyActivity.ShowUserAgreement);
        link(span, context, text.indexOf(policy), policy.length(), PrivacyActivity.ShowPolicy);
        return span;
    }

    /**
     * The span ends at start plus length and is exclusive at both ends, so text typed next to it
     * does not extend the link.
     */
    private static void link(SpannableString span, Context context, int start, int length, int type) {
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyActivity.showRule(context, type);
            }
        }, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
