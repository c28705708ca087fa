/*
 * Sends text, image and web-page shares to WeChat through its OpenSDK, and reports failures that
 * happen before or during hand-off to ShareManager. regToWx must run first, because it creates the
 * IWXAPI kept in api, and every share method reports failure while api is still null. Each share
 * method checks its input and builds a WXMediaMessage. It wraps the message in a
 * SendMessageToWX.Req whose transaction starts with the scene number, then calls sendReq. The
 * final result of an accepted request arrives later in WxShareActivity, which reads that scene
 * prefix back from the transaction.
 */
package com.garvobex.seasdk.share.wx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.garvobex.seasdk.btcore.common.util.BuglyHelper;
import com.garvobex.seasdk.share.ShareHelper;
import com.garvobex.seasdk.share.ShareManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class WxShare {

  private static final String LOG_TAG = "BtsdkLog_WxShare";

  /**
   * Width and height in pixels of every thumbnail; both are forced to this value, so a non-square
   * image is stretched rather than cropped.
   */
  private static final int THUMB_SIZE = 150;

  /**
   * Package-private so WxShareActivity reports its failures to BuglyHelper under the same channel
   * name.
   */
  static final String SHARE_CHANNEL_WX = "微信";

  /**
   * Null until regToWx runs with a non-empty app id; each share method checks it before anything
   * else.
   */
  private IWXAPI api;

  /**
   * 注册微信
   */
  public void regToWx(Activity activity) {
    String appId = ShareHelper.getInstance().getWxAppId(activity);
    // Without an app id, api stays null, so later shares end in shareFailed instead of throwing.
    if (TextUtils.isEmpty(appId)) {
      Log.w(LOG_TAG, "没配微信app_id");
      return;
    }

    api = WXAPIFactory.createWXAPI(activity, appId, true);
    api.registerApp(appId);

    // Registers the same app id again each time a broadcast with the refresh action below arrives,
    // reusing the api created above.
    activity.registerReceiver(new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        api.registerApp(appId);
      }
    }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
  }

  /**
   * 微信分享文字
   *
   * @param scene 分享途径
   * @param text 分享的文字
   */
  public void shareText(int scene, String text) {
    if (api == null) { // 没注册到微信
      Log.w(LOG_TAG, "没注册到微信");
      shareFailed(scene);
      return;
    }
    if (TextUtils.isEmpty(text)) {
      Log.w(LOG_TAG, "分享的文字为空");
      BuglyHelper.postShareException(SHARE_CHANNEL_WX, "分享的文字为空");
      shareFailed(scene);
      return;
    }

    //初始化一个WXTextObject对象
    WXTextObject textObj = new WXTextObject();
    textObj.text = text;
    //用WXTextObject对象初始化一个WXMediaMessage对象
    WXMediaMessage msg = new WXMediaMessage();
    msg.mediaObject = textObj;
    msg.description = text;
    //构造一个Req
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    //transaction字段用于唯一标识一个请求
    req.transaction = scene + "text";
    // With scene 0 this gives "0text" and with scene 1 "1text"; WxShareActivity.onResp depends on
    // this prefix to tell the two scenes apart.
    req.message = msg;
    req.scene = scene;
    //调用api接口，发送数据到微信
    if (!api.sendReq(req)) { // 微信未安装或不可用
      shareFailed(scene);
    }
  }

  /**
   * 微信分享图片
   *
   * @param scene 分享途径
   * @param imgPath 分享的图片路径
   */
  public void shareImg(Activity activity, int scene, String imgPath) {
    if (api == null) { // 没注册到微信
      Log.w(LOG_TAG, "没注册到微信");
      shareFailed(scene);
      return;
    }
    File imgFile = new File(imgPath);
    if (!imgFile.exists()) {
      Log.e(LOG_TAG, "图片不存在");
      BuglyHelper.postShareException(SHARE_CHANNEL_WX, "分享的图片不存在");
      shareFailed(scene);
      return;
    }

    // 缩略图
    Bitmap bmp = BitmapFactory.decodeFile(imgPath);
    if (bmp == null) { // 不是图片
      shareFailed(scene);
      return;
    }
    Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);

    String imgLocalPath = null;
    // checkVersionValid calls api directly and relies on the null check above having already
    // returned for a null api.
    boolean versionValid = checkVersionValid();
    // A FileProvider content URI is used only when the WeChat support level meets the threshold
    // and the device runs Android N or later; otherwise the raw file path is passed.
    if (versionValid && checkAndroidNotBelowN()) {
      imgLocalPath = getFileUri(activity, imgFile);
    } else {
      imgLocalPath = imgPath;
    }

    WXImageObject imgObj = new WXImageObject();
    imgObj.setImagePath(imgLocalPath);
    WXMediaMessage msg = new WXMediaMessage();
    msg.mediaObject = imgObj;
    // bmpToByteArray recycles thumb after encoding it, so thumb must not be used after this line.
    msg.thumbData = bmpToByteArray(thumb, true);

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = scene + "img";
    req.message = msg;
    req.scene = scene;
    if (!api.sendReq(req)) { // 微信未安装或不可用
      shareFailed(scene);
    }
  }

  /**
   * 微信分享网页
   *
   * @param scene 朋友圈还是好友
   * @param url 网页地址
   * @param title 标题
   * @param desc 描述
   * @param imagePath 缩略图地址
   */
  public void shareWeb(int scene, String url, String title, String desc,
      String imagePath) {
    if (api == null) { // 没注册到微信
      Log.w(LOG_TAG, "没注册到微信");
      shareFailed(scene);
      return;
    }
    if (TextUtils.isEmpty(url)) {
      Log.w(LOG_TAG, "网页url为空");
      BuglyHelper.postShareException(SHARE_CHANNEL_WX, "网页url为空");
      shareFailed(scene);
      return;
    }

    WXWebpageObject webpage = new WXWebpageObject();
    webpage.webpageUrl = url;
    WXMediaMessage msg = new WXMediaMessage(webpage);
    msg.title = title;
    msg.description = desc;
    // The thumbnail is optional: an empty imagePath sends the page without thumbData, but a
    // non-empty path that does not decode stops the whole share.
    if (!TextUtils.isEmpty(imagePath)) {
      Bitmap bmp = BitmapFactory.decodeFile(imagePath);
      if (bmp == null) { // 不是图片
        shareFailed(scene);
        return;
      }
      Bitmap thumb = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
      msg.thumbData = bmpToByteArray(thumb, true);
    }

    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = scene + "webPage";
    req.message = msg;
    req.scene = scene;
    if (!api.sendReq(req)) { // 微信未安装或不可用
      shareFailed(scene);
    }
  }

  /**
   * Maps the scene to the share type ShareManager expects, the same values WxShareActivity
   * derives: WXSceneSession gives 3 and WXSceneTimeline gives 4, and any other scene reports
   * nothing.
   */
  private void shareFailed(int scene) {
    switch (scene) {
      case SendMessageToWX.Req.WXSceneSession: // 分享到好友
        ShareManager.getInstance().shareFailed(3);
        break;

      case SendMessageToWX.Req.WXSceneTimeline: // 分享到朋友圈
        ShareManager.getInstance().shareFailed(4);
        break;
    }
  }

  /**
   * Bitmap转换成byte数组
   */
  private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    // PNG is lossless, so the quality argument 100 has no effect; recycling comes after this call
    // because compress needs the pixels.
    bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
    if (needRecycle) {
      bmp.recycle();
    }

    byte[] result = output.toByteArray();
    try {
      output.close();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * 对于7.0以上的手机需要用到{@link FileProvider}
   *
   * @param context 上下文
   * @param file 文件
   * @return 微信分享的imgPath
   */
  private String getFileUri(Context context, File file) {
    // Returns null for a missing file; shareImg only calls this after confirming the file exists.
    if (file != null && file.exists()) {
      // The authority is the package name plus ".share", so a FileProvider with exactly that
      // authority must be declared, or getUriForFile throws IllegalArgumentException.
      Uri uri = FileProvider
          .getUriForFile(context, context.getPackageName() + ".share", file);
      // Gives the WeChat package read access to this one content URI so it can open the image.
      context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION); // 授权
      return uri.toString();
    }
    return null;
  }

  /**
   * 微信版本是否有效
   */
  private boolean checkVersionValid() {
    // Compares the support level reported by the installed WeChat app against a fixed threshold;
    // below it, shareImg falls back to the raw file path.
    return api.getWXAppSupportAPI() >= 0x27000D00;
  }

  /**
   * 手机系统是否有FileProvider
   *
   * @return boolean
   */
  private boolean checkAndroidNotBelowN() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
  }
}
