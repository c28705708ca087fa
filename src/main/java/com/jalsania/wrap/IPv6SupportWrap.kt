/*
 * Resolves a host name to one IP address off the main thread and reports the outcome to the native
 * side as a JSON message. The lookup runs on a new thread, and the message is posted through
 * handler, so sendMessage runs on the main looper.
 */
package com.jalsania.wrap

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.jalsania.bridge.NativeManager
import java.net.InetAddress

/**
 * app 适配 IPv6
 */
object IPv6SupportWrap {

    const val TAG = "IPv6SupportWrap"
    @JvmStatic
    val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun adaptIPv6(param: String) {
        Log.d(TAG, "adaptIPv6 $param")
        val result = mutableMapOf<String, Any>()
        result["msgkey"] = "onReceiveAvailableIP"
        val map = NativeManager.convertToJsonMap(param)
        // A missing or non-string address throws here, on the caller's thread, before any thread
        // is started.
        val originDomain = map["address"] as String

        Thread(Runnable {
            try {
                val allByName = InetAddress.getAllByName(originDomain)
                val addressList = allByName.map {
                    it.hostAddress
                }
                if (addressList.isNotEmpty()) {
                    // Only the first address in getAllByName's order is sent, whether it is IPv4
                    // or IPv6.
                    result["address"] = addressList[0]
                    result["statusCode"] = 0
                } else {
                    result["statusCode"] = -1
                }
            } catch (e: Exception) {
                e.printStackTrace()
                result["statusCode"] = -1
            }
            Log.d(TAG, "adaptIPv6 result = ${result.toString()}")
            handler.post{
                NativeManager.sendMessage(NativeManager.convertToJsonString(result))
            }
        }).start()
    }
}
