package com.norvidor.ble.fastcon.light.ui.h5;

import android.Manifest;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EPermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * H5 WebView 容器页。
 * <p>
 * <b>H5 主动返回原生：</b>通过 JS Bridge 主动请求关闭当前 WebView：
 * <pre>
 *   // Android
 *   window.BLENativeBridge.postMessage('{"action":"closeWebview"}');
 *   // 也可简写
 *   window.BLENativeBridge.postMessage('closeWebview');
 *
 *   // iOS 风格（经注入的 polyfill 转发到 BLENativeBridge）
 *   window.webkit.messageHandlers.nativeBridge.postMessage({ capability: null, action: "goBack" });
 * </pre>
 * 支持的 action 名（大小写不敏感）：{@code closeWebview / goBack / back / close /
 * navigateBack / go_back / pop}；也支持直接传字符串 {@code back}。
 *
 * <b>Scheme 拦截：</b>{@code blemagiclight://native/back} 或
 * {@code broadlinkble://native/back}。
 *
 * <b>自动注入 JS polyfill：</b>页面加载完成后，自动将 {@code window.webkit.messageHandlers}
 * 桥接至 {@code BLENativeBridge}，使 iOS 风格的 {@code nativeBridge.postMessage} /
 * {@code back.postMessage} 也能触发返回（H5 端无需区分平台）。
 *
 * <b>全词匹配，禁止拆词：</b>如 {@code goBack} 不能拆成 {@code go+Back} 再分别匹配。
 *
 * <b>拨打电话：</b>拦截 {@code tel:} 协议并用 {@link Intent#ACTION_DIAL} 打开系统拨号界面。
 *
 * <b>H5 缓存：</b>启用 DOM Storage。
 *
 * <b>用户选择图片：</b>拦截 H5 的 {@code <input type="file">} 入口，
 * 调用系统文件选择器；MIME 含图片时同时允许相机拍摄并在选择器里作为选项展示。
 *
 * <b>多语言同步：</b>WebView 首次加载前，将 App 内语言映射为 {@code zh} / {@code zh-tw} / {@code en}
 * 拼到 {@code url} 查询参数 {@code language}；{@code #} 之后（无 {@code #} 时为整个 url）已存在 {@code ?} 时以
 * {@code &} 连接，否则以 {@code ?} 连接。
 */
public class H5Activity extends ETitleActivity {

    public static final String FLAG_URL         = "FLAG_URL";
    public static final String FLAG_TITLE       = "FLAG_TITLE";
    public static final String FLAG_HIDE_TITLE  = "FLAG_HIDE_TITLE";

    private ValueCallback<Uri[]> mFilePathCallback;
    private Uri mCameraPhotoUri;

    private static final String TAG = "h5_webview";

    /**
     * {@link WebView#setWebChromeClient} 的 {@code onShowFileChooser} 回调请求码；
     * 用于 {@link #onActivityResult} 识别。
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 61726;

    /** FileProvider 的 authority，用于系统相机写本地文件。 */
    private static final String FILE_PROVIDER_AUTHORITY = "com.norvidor.ble";

    /**
     * 检测 blemagiclight:// URL Scheme 触发返回原生
     */
    private static final String SCHEME_BLE_MAGIC   = "blemagiclight://";
    /**
     * 检测 broadlinkble:// URL Scheme 触发返回原生
     */
    private static final String SCHEME_BROADLINK   = "broadlinkble://";

    private WebView     mWebView;
    private ProgressBar mProgressBar;
    /**
     * 当前 WebView 加载的 URL（已含 {@code language} 参数），与原始 {@link #FLAG_URL} 一致除多语言参数外。
     */
    private String      mUrl;
    private String      mTitle;
    private boolean     mHideTitle;

    @Override
    protected int provideLayout() {
        return R.layout.activity_h5;
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        mUrl = getIntent().getStringExtra(FLAG_URL);
        mTitle = getIntent().getStringExtra(FLAG_TITLE);
        mHideTitle = getIntent().getBooleanExtra(FLAG_HIDE_TITLE, false);
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.webview);
        mProgressBar = findViewById(R.id.progress_bar);

        ELogUtils.d(TAG, "mHideTitle: " + mHideTitle);
        if (mHideTitle) {
            hideTitleBar();
        } else {
            setTitle(mTitle);
        }

        // 在 WebView 首屏加载前把当前 App 语言编码进查询参数，H5 可据此同步 i18n。
        HashMap<String, Object> webParams = new HashMap<>();
        // The language is read once per view setup. A later language change does not update a page
        // that is already loaded.
        webParams.put("language", resolveH5Language(StorageHelper.readLang()));
        mUrl = appendUrl(mUrl, webParams);
        ELogUtils.d(TAG, "mUrl: " + mUrl);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // H5 本地缓存依赖 DOM Storage
        webSettings.setDomStorageEnabled(true);

        // JS 调用原生的桥接接口（供 H5 调用）
        mWebView.addJavascriptInterface(new NativeBridge(), "BLENativeBridge");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 拦截 tel: 及 blemagiclight:// / broadlinkble:// URL Scheme
                if (interceptScheme(url)) return true;
                // Other URLs are loaded in the same WebView instead of an external browser. mUrl
                // stays the entry page, which back handling compares against.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 注入 iOS 风格的 webkit.messageHandlers 兼容层，使 nativeBridge / back 均能触发返回
                injectBridgePolyfill(view);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                mProgressBar.setProgress(newProgress);
                mProgressBar.postInvalidate();
                // The bar is hidden once progress reaches 100. It is not made visible again for
                // later pages.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return H5Activity.this.openFileChooser(filePathCallback, fileChooserParams);
            }
        });

        mWebView.loadUrl(mUrl);
    }

    /**
     * 响应 H5 的 file input 请求。
     * <p>
     * accept 含图片时申请相机权限，授权后在选择器中额外提供拍照入口。
     */
    private boolean openFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // WebView accepts only one pending file callback. The previous one must receive a value
        // before it is replaced, or the earlier input stays blocked and the page cannot open a
        // chooser again.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePathCallback;

        String[] acceptTypes = fileChooserParams != null ? fileChooserParams.getAcceptTypes() : null;
        boolean allowMultiple = fileChooserParams != null
                && fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;
        boolean allowCamera = acceptsImage(acceptTypes);

        // A camera permission request is made only when the accept types allow images and the
        // permission is not yet granted. Otherwise the chooser opens at once.
        if (allowCamera && !EPermissionUtils.isGranted(Manifest.permission_group.CAMERA)) {
            // While the denial cooldown is active, the user is not asked again. The chooser opens
            // without the camera option, so the page still gets a result.
            if (EPermissionUtils.isInDenyCooldown(Manifest.permission_group.CAMERA)) {
                launchFileChooser(acceptTypes, allowMultiple, false);
                return true;
            }
            // Both outcomes launch the chooser, so the pending callback is always released later
            // by onActivityResult or the failure path. Only the camera entry depends on the grant.
            EPermissionUtils.permission(Manifest.permission_group.CAMERA)
                    .callback(new EPermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            launchFileChooser(acceptTypes, allowMultiple, true);
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            launchFileChooser(acceptTypes, allowMultiple, false);
                        }
                    })
                    .request();
            return true;
        }

        launchFileChooser(acceptTypes, allowMultiple, allowCamera);
        return true;
    }

    private void launchFileChooser(String[] acceptTypes, boolean allowMultiple, boolean allowCamera) {
        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = normalizeMimeTypes(acceptTypes);
        // One type is set directly. Several types need the wildcard type plus EXTRA_MIME_TYPES,
        // because setType holds only one value.
        if (mimeTypes.length == 1) {
            fileIntent.setType(mimeTypes[0]);
        } else {
            fileIntent.setType("*/*");
            fileIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        if (allowMultiple) {
            fileIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }

        Intent cameraIntent = allowCamera ? createCameraIntent() : null;
        // The camera intent is added as an extra initial intent, so it appears next to the file
        // sources in one chooser.
        Intent chooser = Intent.createChooser(fileIntent, getString(R.string.common_account_info_photo_choose_from_album));
        if (cameraIntent != null) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
        }

        try {
            startActivityForResult(chooser, REQUEST_CODE_FILE_CHOOSER);
        } catch (Exception e) {
            ELogUtils.d(TAG, "打开文件选择器失败: " + e.getMessage());
            // If no activity can handle the chooser, the callback is released with null. Without
            // this the page would wait forever and further file inputs would be ignored.
            releaseFilePathCallback(null);
        }
    }

    private Intent createCameraIntent() {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no camera app installed, null is returned and the chooser shows files only.
        if (captureIntent.resolveActivity(getPackageManager()) == null) {
            return null;
        }
        try {
            // The photo goes under the app's own external pictures folder in h5_upload. Each name
            // carries the current millisecond time, so captures do not overwrite each other.
            File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "h5_upload");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            File photoFile = new File(dir, "h5_capture_" + System.currentTimeMillis() + ".jpg");
            // FileProvider throws when the authority or path is not configured. The catch below
            // then clears the Uri and drops the camera option.
            mCameraPhotoUri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, photoFile);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraPhotoUri);
            // The camera app writes through the content Uri, so it needs write permission on it.
            captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return captureIntent;
        } catch (Exception e) {
            ELogUtils.d(TAG, "创建拍照 Intent 失败: " + e.getMessage());
            mCameraPhotoUri = null;
            return null;
        }
    }

    private boolean acceptsImage(String[] acceptTypes) {
        // A missing, empty or blank accept value means any file. That counts as accepting images,
        // so the camera is offered.
        if (acceptTypes == null || acceptTypes.length == 0) {
            return true;
        }
        for (String acceptType : acceptTypes) {
            if (TextUtils.isEmpty(acceptType)) {
                return true;
            }
            String normalized = acceptType.trim().toLowerCase();
            if (normalized.contains("image") || normalized.equals("*/*") || normalized.endsWith("jpg") || normalized.endsWith("jpeg") || normalized.endsWith("png")) {
                return true;
            }
        }
        return false;
    }

    private String[] normalizeMimeTypes(String[] acceptTypes) {
        List<String> mimeTypeList = new ArrayList<>();
        if (acceptTypes != null) {
            for (String acceptType : acceptTypes) {
                if (TextUtils.isEmpty(acceptType)) {
                    continue;
                }
                String normalized = acceptType.trim();
                // Values with a slash are kept as MIME types. Dotted extensions are mapped, for
                // example ".png" to "image/png". Unknown extensions and other values are dropped.
                if (normalized.contains("/")) {
                    mimeTypeList.add(normalized);
                } else if (normalized.startsWith(".")) {
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(normalized.substring(1).toLowerCase());
                    if (mimeType != null) {
                        mimeTypeList.add(mimeType);
                    }
                }
            }
        }
        // If nothing is left, all files are allowed rather than passing an empty type list.
        if (mimeTypeList.isEmpty()) {
            mimeTypeList.add("*/*");
        }
        return mimeTypeList.toArray(new String[0]);
    }

    private void releaseFilePathCallback(Uri[] uris) {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(uris);
            mFilePathCallback = null;
        }
    }

    private Uri[] parseFileChooserResult(int resultCode, Intent data) {
        // Returning null on cancel tells WebView the selection was cancelled, so the file input
        // can be used again.
        if (resultCode != RESULT_OK) {
            return null;
        }
        // A camera capture that wrote to EXTRA_OUTPUT usually returns no data Uri and no ClipData.
        // In that case the prepared mCameraPhotoUri is taken as the result.
        if (data == null || (data.getData() == null && data.getClipData() == null)) {
            return mCameraPhotoUri != null ? new Uri[]{mCameraPhotoUri} : null;
        }
        ClipData clipData = data.getClipData();
        // ClipData is checked before getData because multi-select results arrive there. Null items
        // are skipped, and an empty list becomes null rather than an empty array.
        if (clipData != null) {
            List<Uri> uriList = new ArrayList<>();
            for (int i = 0; i < clipData.getItemCount(); i++) {
                Uri uri = clipData.getItemAt(i).getUri();
                if (uri != null) {
                    uriList.add(uri);
                }
            }
            return uriList.isEmpty() ? null : uriList.toArray(new Uri[0]);
        }
        String resultString = data.getDataString();
        return resultString != null ? new Uri[]{Uri.parse(resultString)} : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a callback already released (for example by onDestroy), are
        // ignored so a value is never delivered twice.
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || mFilePathCallback == null) {
            return;
        }
        releaseFilePathCallback(parseFileChooserResult(resultCode, data));
    }

    // ===================================================================
    // JS Bridge：供 H5 调用，触发返回原生
    // 支持 action: closeWebview / goBack / back / close / navigateBack / go_back / pop
    // 对应 iOS 风格: window.webkit.messageHandlers.nativeBridge.postMessage({ capability, action: "goBack" })
    // 对应 Android: window.BLENativeBridge.postMessage("closeWebview") 或 postMessage('{"action":"back"}')
    // ===================================================================

    /**
     * 向 H5 暴露的桥接对象，对应 {@code window.BLENativeBridge}。
     * <p>
     * H5 侧调用方式（两种均支持）：
     * <pre>
     *   // 方式 A：传字符串
     *   window.BLENativeBridge.postMessage('closeWebview');
     *   window.BLENativeBridge.postMessage('back');
     *   // 方式 B：传 JSON（取 action 或 type 字段）
     *   window.BLENativeBridge.postMessage('{"action":"closeWebview"}');
     * </pre>
     */
    private class NativeBridge {
        @JavascriptInterface
        public void postMessage(String message) {
            ELogUtils.d(TAG, "JS Bridge postMessage: " + message);
            // 收到返回消息时触发关闭
            if (isBackMessage(message)) {
                // JavascriptInterface methods are called on a WebView background thread, so finish
                // runs on the UI thread.
                runOnUiThread(() -> {
                    ELogUtils.d(TAG, "H5 通过 JS Bridge 触发返回原生");
                    finish();
                });
            }
        }
    }

    /**
     * 判断 JS 消息是否为「返回原生」指令。
     * 支持两种格式：
     * <ol>
     *   <li>纯字符串，如 {@code "closeWebview"}</li>
     *   <li>JSON，如 {@code {"capability":null,"action":"goBack"}}</li>
     * </ol>
     */
    private boolean isBackMessage(String message) {
        if (message == null) return false;
        String trimmed = message.trim();
        // 格式 1: 纯字符串 action
        if (isBackAction(trimmed)) return true;
        // 格式 2: JSON 对象中取 action / type 字段
        if (trimmed.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(trimmed);
                // optString with "" as the default makes a missing action or type field simply not
                // match. Either field may carry the command.
                return isBackAction(json.optString("action", ""))
                    || isBackAction(json.optString("type",   ""));
            } catch (Exception ignored) {
                // JSON 解析失败，视为非返回指令
            }
        }
        return false;
    }

    /**
     * 判断是否为返回原生的 action 字符串（不区分大小写）。
     * <b>全词匹配，禁止拆词</b>（如 goBack 不能拆成 go+Back 再匹配）。
     */
    private boolean isBackAction(String action) {
        if (action == null) return false;
        // The value is lowercased before matching, so "GoBack" matches "goback". Only whole values
        // in this list match, so "gobackx" is false.
        switch (action.toLowerCase().trim()) {
            case "closewebview":
            case "goback":
            case "back":
            case "close":
            case "navigateback":
            case "go_back":
            case "pop":
                return true;
        }
        return false;
    }

    // ===================================================================
    // URL Scheme 拦截：检测 blemagiclight:// URL Scheme 触发返回原生
    // ===================================================================

    /**
     * URL Scheme 拦截：检测 blemagiclight:// / broadlinkble:// 触发返回原生，
     * 同时拦截 tel: 协议以打开系统拨号界面。
     *
     * @return true 表示已拦截，WebView 不再继续加载该 URL。
     */
    private boolean interceptScheme(String url) {
        if (url == null) return false;
        String lowerUrl = url.toLowerCase();

        // 拦截 tel:，由原生拉起系统拨号界面
        if (lowerUrl.startsWith("tel:")) {
            ELogUtils.d(TAG, "H5 触发拨打电话: " + url);
            try {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            } catch (Exception e) {
                ELogUtils.d(TAG, "拨号失败: " + e.getMessage());
            }
            return true;
        }
        // The scheme prefixes are compared on the lowercased URL, so case does not matter.
        if (lowerUrl.startsWith(SCHEME_BLE_MAGIC)
            || lowerUrl.startsWith(SCHEME_BROADLINK)) {
            // 路径含 /native/back 时返回原生
            if (lowerUrl.contains("/native/back")) {
                ELogUtils.d(TAG, "H5 通过 URL Scheme 触发返回原生: " + url);
                finish();
            }
            // 所有 blemagiclight:// / broadlinkble:// 开头的 URL 一律拦截，不触发页面跳转
            return true;
        }
        return false;
    }

    // ===================================================================
    // JS polyfill：自动注入 webkit.messageHandlers 兼容层，
    // 将 iOS 风格的调用转发到 Android BLENativeBridge。
    // ===================================================================

    /**
     * 自动注入 polyfill，使 iOS 风格的
     * {@code window.webkit.messageHandlers.nativeBridge.postMessage({action:"goBack"})}
     * 和 JS Bridge 实现调用方式在 Android 上等价，避免 H5 侧需判断平台。
     */
    private void injectBridgePolyfill(WebView view) {
        String polyfill =
                "(function(){"
                + "if(!window.webkit)window.webkit={};"
                + "if(!window.webkit.messageHandlers)window.webkit.messageHandlers={};"
                + "function c(n){"
                + "  if(!window.webkit.messageHandlers[n]){"
                + "    window.webkit.messageHandlers[n]={postMessage:function(m){"
                + "      window.BLENativeBridge.postMessage(typeof m==='object'?JSON.stringify(m):String(m));"
                + "    }};"
                + "  }"
                + "}"
                + "c('BLENativeBridge');"
                + "c('nativeBridge');"
                + "c('back');"
                + "})();";
        view.evaluateJavascript(polyfill, null);
    }

    // ===================================================================
    // 多语言：H5 query 参数 language，映射为 zh / zh-tw / en。
    // ===================================================================

    private static String resolveH5Language(String lang) {
        if (TextUtils.isEmpty(lang)) {
            return "en";
        }
        String l = lang.toLowerCase();
        // Traditional-script regions are checked before plain "zh". For example, "zh_TW" gives
        // "zh-tw", "zh_CN" gives "zh", and "fr" or an empty value gives "en".
        if (l.contains("tw") || l.contains("hk") || l.contains("mo") || l.contains("hant")) {
            return "zh-tw";
        }
        if (l.contains("zh")) {
            return "zh";
        }
        return "en";
    }

    /**
     * 将参数追加到 H5 地址末尾。有 {@code #} 时仅在 {@code #} 及之后的部分查找已有 {@code ?}；
     * 已有 query 时用 {@code &}，否则用 {@code ?}。
     */
    private String appendUrl(String url, HashMap<String, Object> params) {
        if (url == null) return null;
        // A null URL is returned as null and loaded as such. Null or empty params leave the URL
        // unchanged.
        if (params == null || params.isEmpty()) return url;
        StringBuilder append = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Every pair starts with '&'. The first one is turned into '?' below when the relevant
            // part has no query yet.
            append.append('&').append(entry.getKey()).append('=').append(String.valueOf(entry.getValue()));
        }
        if (append.length() <= 0) return url;
        String firstField = url.indexOf('#') >= 0 ? url.substring(url.indexOf('#')) : url;
        if (!firstField.contains("?")) {
            append.replace(0, 1, "?");
        }
        return url + append.toString();
    }

    @Override
    protected void onDestroy() {
        // The pending file callback is released with null before the WebView is torn down, so it
        // is not left waiting.
        releaseFilePathCallback(null);
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy.
        mWebView.destroy();
    }

    /**
     * WebView 可后退且当前页不是入口页时在 WebView 内后退；
     * 否则（或无法取得当前历史项时）交给父类处理。
     */
    @Override
    protected void handleBackPressed() {
        String originalUrl;
        try {
            // A missing current history item causes a NullPointerException here. It falls back to
            // the parent back handling.
            originalUrl = mWebView.copyBackForwardList().getCurrentItem().getOriginalUrl();
            ELogUtils.d(TAG, "mUrl: " + mUrl);
            ELogUtils.d(TAG, "originalUrl: " + originalUrl);
        } catch (NullPointerException e) {
            super.handleBackPressed();
            return;
        }
        // Going back inside the WebView is skipped when the current entry is the entry page
        // (mUrl), or that URL with "/index" appended. The parent then handles back instead.
        if (mWebView.canGoBack() && !mUrl.equals(originalUrl) && !(mUrl + "/index").equals(originalUrl)) {
            mWebView.goBack();  // 返回上一个页面
            return;
        }
        super.handleBackPressed();  // 退出 H5Activity
    }

}
