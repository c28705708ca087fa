/*
 * Reports changes of the default network to the game as JSON. registerNetworkCallback installs one
 * callback; each time a network is gained or lost, it reads the current type name and sends it
 * through NativeManager. unregisterNetworkCallback removes the callback.
 */
package com.jalsania.unity.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import com.garvobex.seasdk.btcore.common.util.NetworkUtils
import com.jalsania.bridge.NativeManager

/**
 * Watches the default network and tells the game each change:
 * {"msgkey":"key_network_changed","networkType":"WIFI"|"4G"|...|"NONE"}.
 */
object NetworkUtil {
    private var callback: ConnectivityManager.NetworkCallback? = null

    @JvmStatic
    fun registerNetworkCallback(context: Context) {
        // A second register while one is active does nothing, so the game gets each change once.
        if (callback != null) {
            return
        }
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val cb = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = notifyGame(context)
            override fun onLost(network: Network) = notifyGame(context)
        }
        cm.registerDefaultNetworkCallback(cb)
        callback = cb
    }

    @JvmStatic
    fun unregisterNetworkCallback(context: Context) {
        // Clearing the field after unregistering lets a later register install a new callback;
        // unregistering twice does nothing.
        val cb = callback ?: return
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.unregisterNetworkCallback(cb)
        callback = null
    }

    private fun notifyGame(context: Context) {
        val message = mapOf("msgkey" to "key_network_changed", "networkType" to NetworkUtils.getNetworkTypeName(context))
        NativeManager.sendMessage(NativeManager.convertToJsonString(message))
    }
}
