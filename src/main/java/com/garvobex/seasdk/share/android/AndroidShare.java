/*
 * Hands text, URL and image shares to the Android system share chooser and reports results through
 * `ShareManager` under platform number 5. When the `ub_share_app` string lists comma-separated
 * package names, only matching installed activities are offered. These become explicit intents,
 * with one as the main target and the rest as extra initial choices; when the string is empty,
 * every app accepting the intent is shown. `startIntent` attaches a broadcast to
 * `AndroidShareReceiver` so newer systems report the chosen app, while older systems assume
 * success after three seconds. A missing image, a null stream URI or no matching app reports
 * failure at once.
 */
package com.garvobex.seasdk.share.android;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.garvobex.seasdk.btcore.common.util.IntentUtil;
import com.garvobex.seasdk.share.R;
import com.garvobex.seasdk.share.ShareManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class AndroidShare {

    public static final String LOG_TAG = "BtsdkLog_AndroidShare";

    private String getChooserTitle(Activity activity) {
        return activity.getResources().getString(R.string.ub_share_chooser_title);
    }

    private String getShareApp(Activity activity) {
        return activity.getResources().getString(R.string.ub_share_app);
    }

    private Intent getTextIntent() {
        Intent result = new Intent(Intent.ACTION_SEND);
        result.setType("text/plain");
        return result;
    }

    /**
     * From Android N, file URIs in intents are disallowed, so a content URI with read permission
     * is used; older versions receive a plain file URI.
     */
    private Intent getImageIntent(Activity activity, File file, String desc) {
        Intent result = new Intent(Intent.ACTION_SEND);
        result.setType("image/*");
        result.putExtra(Intent.EXTRA_TEXT, desc);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result.putExtra(Intent.EXTRA_STREAM, getUri(activity, file));
            result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            result.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        return result;
    }

    private Uri getUri(Activity activity, File file) {
        // From Android Q, the image is inserted into the shared MediaStore images collection and
        // that content URI is returned. A failed insert or a `FileNotFoundException` yields null,
        // which `shareImg` treats as failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String url = null;
            try {
                url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            return url == null ? null : Uri.parse(url);
        } else {
            // Before Q, the URI comes from a `FileProvider` whose authority is the package name
            // plus `.share`; `getUriForFile` throws if no provider with that authority covers the
            // file's path.
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".share", file);
        }
    }

    private void startIntent(Activity activity, Intent shareIntent, List<Intent> extraIntents) {
        PendingIntent sender = null;
        Intent broadcast = new Intent(activity, AndroidShareReceiver.class);
        // Request code 0 with `FLAG_UPDATE_CURRENT`, plus whatever `IntentUtil` merges in, means
        // every share reuses and refreshes the same broadcast PendingIntent.
        sender = PendingIntent.getBroadcast(activity, 0, broadcast, IntentUtil.mergerDefaultFlag(PendingIntent.FLAG_UPDATE_CURRENT));
        Intent intent = null;
        // The `createChooser` overload taking an `IntentSender` exists from API 22; through it the
        // receiver learns which app was picked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            intent = Intent.createChooser(shareIntent, getChooserTitle(activity), sender.getIntentSender());
        } else {
            intent = Intent.createChooser(shareIntent, getChooserTitle(activity));
            // 无法获知用户选择结果时, 延时视为分享成功
            Handler handler = new Handler(activity.getMainLooper());
            // Without that callback, success is posted three seconds after the chooser opens,
            // whatever the user does in it.
            handler.postDelayed(new Runnable() {
                public void run() {
                    ShareManager.getInstance().shareSuccess(5);
                }
            }, 3000);
        }
        // Initial intents are shown as extra entries ahead of the chooser's own list.
        if (extraIntents != null) {
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toArray(new Parcelable[]{}));
        }
        activity.startActivity(intent);
    }

    /**
     * Android分享 文本
     *
     * @param activity activity
     * @param text 文本
     */
    public void shareText(Activity activity, String text) {
        // The configured package list is read here for the empty check and read again when it is
        // split below.
        String applications = getShareApp(activity);

        Intent textIntent = getTextIntent();
        if (TextUtils.isEmpty(applications)) {
            textIntent.putExtra(Intent.EXTRA_TEXT, text);
            startIntent(activity, textIntent, null);
        } else {
            List<Intent> extralIntents = new ArrayList<>();
            PackageManager packageManager = activity.getPackageManager();

            // Flag 0 lists every activity handling `ACTION_SEND` with `text/plain`; an empty list
            // means no app can take the share.
            List<ResolveInfo> resInfo = packageManager.queryIntentActivities(textIntent, 0);
            if (resInfo.size() > 0) {
                // Matches follow the order of the configured list, and a package with several
                // matching activities adds one explicit intent per activity. Entries are compared
                // untrimmed, so `a, b` yields ` b` with a leading space.
                for (String application : getShareApp(activity).split(",")) {
                    for (ResolveInfo resolveInfo : resInfo) {
                        if (application.equals(resolveInfo.activityInfo.packageName)) {
                            Intent intent = getTextIntent();
                            intent.putExtra(Intent.EXTRA_TEXT, text);
                            intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                            extralIntents.add(intent);
                        }
                    }
                }
                if (extralIntents.isEmpty()) {
                    Log.w(LOG_TAG, "没有安装目标平台");
                    ShareManager.getInstance().shareFailed(5);
                    return;
                }
                // The last match becomes the chooser's main target and the rest, still in order,
                // become initial intents; for matches [A, B, C], C is started with A and B as
                // extras.
                startIntent(activity, extralIntents.remove(extralIntents.size() - 1), extralIntents);
            } else {
                Log.w(LOG_TAG, "没有安装目标平台");
                ShareManager.getInstance().shareFailed(5);
            }
        }
    }

    /**
     * Android分享 图片
     *
     * @param activity activity
     * @param imgPath 图片路径
     * @param desc 描述
     */
    public void shareImg(Activity activity, String imgPath, String desc) {
        String applications = getShareApp(activity);
        // A null `imgPath` makes the `File` constructor throw `NullPointerException` before the
        // existence check is reached.
        File file = new File(imgPath);
        if (!file.exists()) {
            Log.w(LOG_TAG, "分享图片不存在");
            ShareManager.getInstance().shareFailed(5);
            return;
        }
        Intent imgIntent = getImageIntent(activity, file, desc);
        // The image could not be copied into MediaStore.
        if (imgIntent.getParcelableExtra(Intent.EXTRA_STREAM) == null) {
            ShareManager.getInstance().shareFailed(5);
            return;
        }

        if (TextUtils.isEmpty(applications)) {
            startIntent(activity, imgIntent, null);
        } else {
            List<Intent> extralIntents = new ArrayList<>();
            PackageManager packageManager = activity.getPackageManager();
            List<ResolveInfo> resInfo = packageManager.queryIntentActivities(imgIntent, 0);
            if (resInfo.size() > 0) {
                for (String application : getShareApp(activity).split(",")) {
                    for (ResolveInfo resolveInfo : resInfo) {
                        if (application.equals(resolveInfo.activityInfo.packageName)) {
                            // Each explicit intent calls `getImageIntent` again, so on Q and later
                            // the image is inserted into MediaStore once per matched activity.
                            Intent intent = getImageIntent(activity, file, desc);
                            intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                            extralIntents.add(intent);
                        }
                    }
                }
                if (extralIntents.isEmpty()) {
                    Log.w(LOG_TAG, "没有安装目标平台");
                    ShareManager.getInstance().shareFailed(5);
                    return;
                }
                // Here the first match becomes the main target; with [A, B, C], the chooser opens
                // on A with B and C as extras.
                startIntent(activity, extralIntents.remove(0), extralIntents);
            } else {
                Log.w(LOG_TAG, "没有安装目标平台");
                ShareManager.getInstance().shareFailed(5);
            }
        }
    }

    /**
     * Android分享 网页
     *
     * @param activity activity
     * @param url 网页地址
     */
    public void shareWeb(Activity activity, String url) {
        // A web share is the URL sent as plain text through the same package filtering as
        // `shareText`.
        shareText(activity, url);
    }
}
