/*
 * Receives the callback WeChat sends after a share: onCreate passes the launching intent to a new
 * IWXAPI, which calls onResp with the result. onResp turns the transaction prefix set by WxShare
 * into share type 3 or 4, reports success or failure to ShareManager, and closes the activity.
 */
package com.garvobex.seasdk.share.wx;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.garvobex.seasdk.btcore.common.util.BuglyHelper;
import com.garvobex.seasdk.share.ShareHelper;
import com.garvobex.seasdk.share.ShareManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class WxShareActivity extends Activity implements IWXAPIEventHandler {

  private static final String LOG_TAG = "BtsdkLog_WxShare";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    IWXAPI api = WXAPIFactory.createWXAPI(this, ShareHelper.getInstance().getWxAppId(this));
    api.handleIntent(getIntent(), this);
  }

  @Override
  public void onReq(BaseReq baseReq) {
    Log.d(LOG_TAG, "getType = " + baseReq.getType());
  }

  @Override
  public void onResp(BaseResp baseResp) {
    Log.d(LOG_TAG,
        "onReq getType = " + baseResp.getType() + ", errCode = " + baseResp.errCode + ", errStr = "
            + baseResp.errStr + ", transaction = " + baseResp.transaction);
    // transaction以scene开头，0为好友，1为朋友圈
    int shareType = baseResp.transaction.contains("0") ? 3 : 4;
    // Only type 2 with errCode 0 counts as success; any other combination is sent to Bugly and
    // reported as a failure. Example: the transaction "1webPage" has no '0', so shareType is 4.
    if (baseResp.getType() == 2 && baseResp.errCode == 0) {
      ShareManager.getInstance().shareSuccess(shareType);
    } else {
      BuglyHelper.postShareException(WxShare.SHARE_CHANNEL_WX, "errCode = " + baseResp.errCode + ";errStr = " + baseResp.errStr);
      ShareManager.getInstance().shareFailed(shareType);
    }
    finish();
  }
}
