/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by an int extra that
 * showRule sets. The agreement is always loaded from a bundled asset page. The policy is first
 * requested from a server, and the bundled policy page is loaded instead when the reply code is
 * not 200, the body or its content is empty, or the request fails. A WebViewClient is installed
 * before any page loads; on each finished page it calls page-side JavaScript functions that insert
 * the company name, the app name and, for one build channel, an extra notice.
 */
package com.talsadex.videoeditor.activty;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.talsadex.videoeditor.R;
import com.talsadex.videoeditor.base.BaseActivity;
import com.talsadex.videoeditor.entity.PolicyModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.ResourceObserver;

import rxhttp.wrapper.param.RxHttp;

public class PrivacyActivity extends BaseActivity {

    /**
     * Values of the "type" extra. Any value other than ShowPolicy shows the user agreement,
     * because init only tests for ShowPolicy.
     */
    public static final int ShowPolicy = 0;
    public static final int ShowUserAgreement = 1;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    public static void showRule(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void init() {
        // A missing extra defaults to ShowPolicy.
        int type = getIntent().getIntExtra("type", ShowPolicy);
        WebSettings settings = webView.getSettings();

        // JavaScript must be enabled for the evaluateJavascript calls in onPageFinished to take
        // effect.
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");

        // Set before either load starts, so the first page to finish already receives the injected
        // values.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The string resource is wrapped in single quotes to form a JavaScript string
                // argument; for example, a name X becomes setCompany('X'). The callback ignores
                // the returned value.
                webView.evaluateJavascript("setCompany(" + "'" + getString(R.string.companyname) + "'" + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });

                webView.evaluateJavascript("textModify(" + "'" + getString(R.string.app_name) + "'" + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                // Only builds whose channel string resource equals this value get the extra notice
                // about personalized content and ads.
                if ("vivo".equals(PrivacyActivity.this.getString(R.string.channel))) {
                    webView.evaluateJavascript("setNotice(" + "'" + "为向您提供更便携、更准确的信息展示、搜索及推送服务，我们会根据您的设备信息和您的浏览使用信息，提取您的偏好特征，并基于特征标签产出间接人群画像，用于展示、推送信息和可能的商业广告。穿山甲有可能会启用定向推送向用户推送广告，用户可以在我的-个性化推荐-关闭个性化推荐。" + "'" + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                        }
                    });
                }
            }
        });
        if (type == ShowPolicy) {
            topBar.setTitle("隐私政策");
            getPolicy();
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
        // The back button only finishes this screen; no result is returned.
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    private void getPolicy() {
        // The loading indicator is hidden on every terminal path: onNext, onError and onComplete.
        showLoading("加载中...");
        // Posts the package name as a form field and parses the reply into PolicyModel.
        // RxLife.toMain delivers the callbacks on the main thread and ties the subscription to
        // this activity's lifecycle.
        RxHttp.postForm("api/getPolicy")
                .add("umengid", "com.talsadex.videoeditor")
                .asClass(PolicyModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new ResourceObserver<PolicyModel>() {
                    @Override
                    public void onNext(PolicyModel bean) {
                        hideLoading();
                        // Server content is used only when code is 200, obj is non-null and
                        // privContent is non-empty; the three else branches all load the same
                        // bundled page.
                        if (bean.code == 200) {
                            if (bean.obj != null) {
                                String privContent = bean.obj.privContent;
                                if (!TextUtils.isEmpty(privContent)) {
                                    // fromHtml parses the markup and toString keeps only its text.
                                    // That text is then loaded as the page body in UTF-8, with no
                                    // base URL or history URL.
                                    String html = Html.fromHtml(privContent).toString();
                                    webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                                } else {
                                    webView.loadUrl("file:///android_asset/privacy_policy.html");
                                }
                            } else {
                                webView.loadUrl("file:///android_asset/privacy_policy.html");
                            }
                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing failure falls back to the bundled policy page.
                        hideLoading();
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });

    }
}
