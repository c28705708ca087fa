/*
 * Entry points take JSON parameter strings through NativeManager and use them to configure the
 * notice server, fetch notice info and drive one shared NoticeBoard. Results and link clicks go
 * back as JSON messages through NativeManager.sendMessage, each tagged with a "msgkey".
 * initNoticeBoard must run first, because it creates the board and the "notice" network service.
 * Until then, and after destroyNoticeView, the board calls do nothing because of the null-safe
 * calls. Calls that touch the view are posted to the main looper, while network subscriptions are
 * collected in one CompositeDisposable that activity pause clears.
 */
@file:JvmName("NoticeBoardWrap")

package com.jalsania.notice

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import com.jalsania.bridge.NativeManager
import com.jalsania.network.NetService
import com.jalsania.network.error.RetrofitException
import com.jalsania.network.observers.NetSingleObserver
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

const val TAG = "NoticeBoard"
/**
 * The one shared board. It is null before initNoticeBoard and after destroyNoticeView, and every
 * board call below silently skips while it is null.
 */
var noticeBoard: NoticeBoard? = null

/**
 * Handed to each NetSingleObserver in requestNoticeInfo. onActivityPause clears it, which disposes
 * everything it holds at that moment.
 */
val disposable = CompositeDisposable()

/**
 * Opening, switching and closing the board are posted through this handler, so they run on the
 * main thread whatever thread the call arrives on.
 */
val handler = Handler(Looper.getMainLooper())

@JvmOverloads
fun initNoticeBoard(activity: Activity = NativeManager.getActivity()) {
    noticeBoard = NoticeBoard(activity) { url ->
        if (url.startsWith("garvobex://")) {
            notifyUnityUrl(url)
            return@NoticeBoard true
        } else {
            return@NoticeBoard false
        }
    }
    NetService.initCookieJar(activity)
    // The base URL comes from the noticeServerUrl manifest meta-data, with the default host used
    // when that entry is missing or blank.
    NetService.initNetService(
        activity,
        getMetaData(activity, "noticeServerUrl", "http://noticemgr.100bt.com"),
        null, null, "notice"
    )
}

/**
 * set notice server url
 */
@JvmOverloads
fun setServerUrl(param: String, activity: Activity = NativeManager.getActivity()) {
    Log.d(TAG, "setServerUrl, param: $param")
    val unityCallParamMap = NativeManager.convertToJsonMap(param)
    // A missing or non-string serverUrl becomes "", so the call changes nothing and the current
    // service stays as it is.
    val serverUrl = unityCallParamMap["serverUrl"] as? String ?: ""
    Log.d(TAG, "setServerUrl: $serverUrl")

    if (!TextUtils.isEmpty(serverUrl)) {
        NetService.initNetService(activity, serverUrl, null, null, "notice")
    }
}


private fun getMetaData(context: Context, key: String, defaultValue: String): String {
    // The value starts as the default so that any exception below still returns it. One example is
    // a package with no meta-data bundle, where metaData is null.
    var value: String? = defaultValue;
    if (TextUtils.isEmpty(key)) {
        return defaultValue;
    }
    try {
        val applicationInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        //值可带 x_ 或 X_ 前缀，读取时去掉前缀
        value = applicationInfo.metaData.getString(key)
        if (TextUtils.isEmpty(value)) {
            value = defaultValue
            return value
        } else {
            if (value!!.startsWith("x_") || value.startsWith("X_")) {
                value = value.substring(2, value.length)
                if (TextUtils.isEmpty(value)) {
                    value = defaultValue
                }
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return value ?: defaultValue;

}

/**
 * set notice bg color
 */
fun setNoticeBackgroundColor(param: String) {
    val unityCallParamMap = NativeManager.convertToJsonMap(param)
    val colorCode = unityCallParamMap["backgroundColor"] as? String
    // The colour is read as hex. Going through toLong lets 8-digit ARGB values wrap into a
    // negative Int: "FF000000" gives 4278190080L and then -16777216. A missing key sends -1.
    noticeBoard?.setNoticeBackgroundColor(colorCode?.toLong(16)?.toInt() ?: -1)
}

/**
 * set notice loading image
 */
fun setNoticeLoadingImage(param: String) {
    val unityCallParamMap = NativeManager.convertToJsonMap(param)
    val imagePath = unityCallParamMap["imagePath"] as? String
    // A missing imagePath clears the path by setting it to null.
    noticeBoard?.loadingImagePath = imagePath
}


private fun notifyUnityUrl(url: String) {
    val callbackMap = HashMap<String, Any>()
    callbackMap["msgkey"] = "noticeLink"
    callbackMap["url"] = url.substring("garvobex://".length)
    val message = NativeManager.convertToJsonString(callbackMap)
    NativeManager.sendMessage(message)
}

/**
 * query notice info
 */
fun requestNoticeInfo(param: String) {
    Log.d(TAG, "requestNoticeInfo, param: $param")
    val unityCallParamMap = NativeManager.convertToJsonMap(param)
    Log.d(TAG, "requestNoticeInfo, map: $unityCallParamMap")
    val appCode = unityCallParamMap["appCode"] as? String ?: ""
    // Any number that is absent, or not typed as Int in the parsed map, becomes -1. A missing
    // appCode becomes "".
    val isOutSide = unityCallParamMap["isOutSide"] as? Int ?: -1
    val channelId = unityCallParamMap["channelId"] as? Int ?: -1
    val packageVersion = unityCallParamMap["packageVersion"] as? Int ?: -1
    val version = unityCallParamMap["version"] as? Int ?: -1
    // Each call builds a new repository. The reply is handled on the main thread.
    NoticeBoardRepository().queryNoticeBoard(
        appCode,
        isOutSide,
        channelId,
        packageVersion,
        version
    )
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object :
            NetSingleObserver<NoticeBoardEntity>(disposable) {


            // A transport or HTTP error reaches the caller as a noticeInfoV2 message with
            // statusCode -1 and an empty value.
            override fun onRetrofitError(error: RetrofitException) {
                Log.d(TAG, error.toString())
                notifyUnityNoticeViewInfoV2(null, -1)
            }


            override fun onSuccess(code: Int, extras: JsonElement?, data: NoticeBoardEntity?) {
                if (data != null) {
                    Log.d(
                        TAG,
                        "requestNoticeInfo success. code: $code, extras: $extras, data : $data"
                    )
                    // Only a non-empty value sends both messages, V2 with status 0 and then the
                    // older noticeInfo. Null data or an empty value sends no message at all.
                    if (data.value.isNotEmpty()) {
                        notifyUnityNoticeViewInfoV2(data, 0)
                        notifyUnityNoticeViewInfo(data)
                    } else {
                        Log.d(TAG, "data empty")
                    }
                } else {
                    Log.d(
                        TAG,
                        "query notice view return null !!! code: $code, extras: $extras, "
                    )
                }
            }

            override fun onFailure(
                code: Int,
                extras: JsonElement?,
                data: NoticeBoardEntity?
            ) {
                // The base handling runs first, and then the caller is told of the failure with
                // statusCode -1.
                super.onFailure(code, extras, data)
                Log.d(
                    TAG,
                    "requestNoticeInfo failure. code: $code, extras: $extras, data : $data "
                )
                notifyUnityNoticeViewInfoV2(null, -1)
            }

        })

}

private fun notifyUnityNoticeViewInfo(noticeBoardEntity: NoticeBoardEntity) {
    val callbackMap = HashMap<String, Any>()
    callbackMap["msgkey"] = "noticeInfo"
    // The value is serialised to a JSON string, so it is nested as a string inside the outer
    // message.
    val entityJsonString = Gson().toJson(noticeBoardEntity.value)
    callbackMap["value"] = entityJsonString
    val message = NativeManager.convertToJsonString(callbackMap)
    NativeManager.sendMessage(message)
}

private fun notifyUnityNoticeViewInfoV2(
    noticeBoardEntity: NoticeBoardEntity?,
    statusCode: Int
) {
    val callbackMap = HashMap<String, Any>()
    callbackMap["msgkey"] = "noticeInfoV2"
    // A null entity sends "" as the value. statusCode is 0 on success and -1 on error or failure.
    val entityJsonString = if (noticeBoardEntity != null) {
        Gson().toJson(noticeBoardEntity.value)
    } else {
        ""
    }
    callbackMap["value"] = entityJsonString
    callbackMap["statusCode"] = statusCode
    val message = NativeManager.convertToJsonString(callbackMap)
    NativeManager.sendMessage(message)
}

/**
 * open notice board web view
 */
@JvmOverloads
fun openNoticeView(param: String, activity: Activity = NativeManager.getActivity()) {
    Log.d(TAG, "openNoticeView, param: $param")
    val unityCallParamMap = NativeManager.convertToJsonMap(param)
    Log.d(TAG, "openNoticeView, map: $unityCallParamMap")
    // Geometry fields that are absent or not Int default to 0.
    val x = unityCallParamMap["x"] as? Int ?: 0
    val y = unityCallParamMap["y"] as? Int ?: 0
    val width = unityCallParamMap["width"] as? Int ?: 0
    val height = unityCallParamMap["height"] as? Int ?: 0
    val noticeInfoListString = unityCallParamMap["noticeBoardItemList"] as? String ?: ""
    // Without an item list, nothing is opened and the call is only logged.
    if (noticeInfoListString.isEmpty()) {
        Log.d(TAG, "openNoticeView noticeInfoListString null")
    } else {
        // A TypeToken keeps the generic element type, so Gson builds NoticeBoardItem objects
        // instead of untyped maps.
        val listType = object : TypeToken<List<NoticeBoardItem>>() {}.type
        val noticeInfoList = Gson().fromJson<List<NoticeBoardItem>>(noticeInfoListString, listType)

        // Parsing happens on the calling thread and only the open is posted. If the board was
        // destroyed by the time the post runs, nothing happens.
        handler.post {
            noticeBoard?.open(activity, x, y, width, height, noticeInfoList)
        }
    }

}

@JvmOverloads
fun switchNotice(param: String, activity: Activity = NativeManager.getActivity()) {
    Log.d(TAG, "switchNotice, param: $param")
    val unityCallParamMap = NativeManager.convertToJsonMap(param)
    Log.d(TAG, "switchNotice, map: $unityCallParamMap")
    val noticeInfoListString = unityCallParamMap["noticeBoardItemList"] as? String ?: ""
    if (noticeInfoListString.isEmpty()) {
        Log.d(TAG, "switchNotice noticeInfoListString null")
    } else {
        val listType = object : TypeToken<List<NoticeBoardItem>>() {}.type
        val noticeInfoList = Gson().fromJson<List<NoticeBoardItem>>(noticeInfoListString, listType)
        handler.post {
            // The board is switched using the application context rather than the activity itself.
            noticeBoard?.switch(noticeInfoList, activity.applicationContext)
        }
    }

}


/**
 * close notice board
 */
@JvmOverloads
fun closeNoticeView(param: String, activity: Activity = NativeManager.getActivity()) {
    Log.d(TAG, "closeNoticeView")
    // Closing is posted like opening, so it runs after any open that is still queued on the
    // handler.
    handler.post{
        noticeBoard?.close(activity)
    }

}

fun destroyNoticeView() {
    // Only the reference is dropped, without calling close. Board calls become no-ops until
    // initNoticeBoard runs again.
    noticeBoard = null
}

fun onActivityPause() {
    noticeBoard?.onPause()
    // Pending requests are disposed on pause, and onActivityResume does not reissue them.
    disposable.clear()
}

fun onActivityResume() {
    noticeBoard?.onResume()
}
