/*
 * Full-screen activity that loads the customer service URL from string resources into the layout's
 * WebView and lets the page upload images. A file request from the page stores its pending
 * callback and checks storage permission, asking through a dialog if needed. It then opens the
 * system image picker, and onActivityResult hands the picked Uri to the stored callback, or null
 * to cancel. Permission outcomes arrive through onActivityResult and onRequestPermissionsResult,
 * both forwarded to PermissionUtils with the same listener. Each callback field is set back to
 * null once answered, so it is answered at most once.
 */
package com.garvobex.onesdk.frame.ui.customer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garvobex.onesdk.frame.R;
import com.garvobex.onesdk.frame.listener.PermissionListener;
import com.garvobex.onesdk.frame.utils.PermissionUtils;
import com.garvobex.sdk.base.util.ResourceUtil;

/**
 * 加载客服页面
 */
public class WebViewActivity extends Activity {
    private WebView mWebView;

    /**
     * Matched in onActivityResult to pick out image picker results from other requests.
     */
    private int REQUEST_CODE_FILE_CHOOSER = 9527;

    /**
     * Granted opens the picker; denied answers any pending callback with null, so the page's file
     * input is not left waiting.
     */
    private PermissionListener mPermissionListener = new PermissionListener() {
        @Override
        public void onGrantedWriteExternalStorage() {
            startImageChooser();
        }

        @Override
        public void onDeniedWriteExternalStorage() {
            clearUploadMessage();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because initVariable finds the WebView inside the content view
        // that initView sets.
        initView();
        initVariable();
    }

    protected void initView() {
        setContentView(R.layout.activity_webview);
        //performance 全屏显示，隐藏状态栏
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        //performance 防止刘海屏遮挡
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // layoutInDisplayCutoutMode exists only from API 28; short-edges mode lets the window
        // extend into the cutout along the short screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            this.getWindow().setAttributes(lp);
        }
    }

    protected void initVariable() {
        mWebView = findViewById(R.id.wv_customer);
        mWebView.setWebChromeClient(new WebChromeClient() {

            // For Android  > 4.1.1
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                mValueCallback = valueCallback;
                showImageChooser();
            }

            // For Android >= 5.0
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true means the app takes charge of the callback, so it must later be
                // answered, with a Uri or with null, which onActivityResult and clearUploadMessage
                // do.
                mFilePathCallback = filePathCallback;
                showImageChooser();
                return true;
            }
        });
        int stringId = ResourceUtil.getStringId(this, "customer_service_url");
        String url = getResources().getString(stringId);
        mWebView.loadUrl(url);
    }

    public void onClose(View view) {
        // Detaches and destroys the WebView before the activity finishes, so the view is not used
        // after it is closed.
        mWebView.removeAllViews();
        mWebView.destroy();
        finish();
    }

    public void onReload(View view) {
        mWebView.reload();
    }

    private void showImageChooser() {
        // With the permission already held, the picker opens at once; otherwise the dialog's
        // outcome reaches mPermissionListener.
        if (PermissionUtils.checkReadExternalStoragePermission(this)) {
            startImageChooser();
        } else {
            PermissionUtils.showFilePermissionRequestDialog(this, mPermissionListener);
        }
    }

    private void startImageChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(i, REQUEST_CODE_FILE_CHOOSER);
    }

    private ValueCallback<Uri[]> mFilePathCallback;
    private ValueCallback<Uri> mValueCallback;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result also goes to PermissionUtils, which checks the request code itself and may
        // call the listener.
        PermissionUtils.onActivityResult(this, requestCode, mPermissionListener);
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            // A cancelled pick or a result without data gives null, which ends up at
            // clearUploadMessage.
            Uri result = (data == null || resultCode != RESULT_OK) ? null
                    : data.getData();
            if (result != null) {
                // From API 21 the WebView uses the array callback, below that the single-Uri one.
                // Returning after answering skips clearUploadMessage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (mFilePathCallback != null) {
                        System.out.println("onActivityResult result " + result);
                        mFilePathCallback.onReceiveValue(new Uri[]{result});
                        mFilePathCallback = null;
                        return;
                    }
                } else {
                    if (mValueCallback != null) {
                        mValueCallback.onReceiveValue(result);
                        mValueCallback = null;
                        return;
                    }
                }
            }
            // Reached when no Uri was picked or the matching callback is missing; any callback
            // still pending is answered with null.
            clearUploadMessage();
        }
    }

    /**
     * Answering with null tells the WebView the pick was cancelled, and clearing the fields stops
     * a callback from being answered twice.
     */
    private void clearUploadMessage() {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
        if (mValueCallback != null) {
            mValueCallback.onReceiveValue(null);
            mValueCallback = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so PermissionUtils can turn the system permission result into a granted or
        // denied call on the listener.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this, mPermissionListener);
    }


}
