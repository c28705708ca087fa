/*
 * Turns a Flowable stream of NetResult values into success, failure and error callbacks. Each
 * non-null item is shown to the extras handler first, then isNetResultSuccess picks onSuccess or
 * onFailure. Exceptions from that path are sent to onError, which wraps them as a
 * RetrofitException for onRetrofitError. As a ResourceSubscriber it is its own Disposable, so it
 * takes no container.
 */
package com.jalsania.network.observers

import com.jalsania.network.NetService
import com.jalsania.network.entity.NetResult
import com.jalsania.network.error.RetrofitException
import com.jalsania.network.error.asRetrofitException
import com.jalsania.network.handler.NetResultExtraHandler
import com.google.gson.JsonElement

import io.reactivex.subscribers.ResourceSubscriber

abstract class NetResourcesSubscriber<T>(
    private val netExtraHandler: NetResultExtraHandler = NetService.defaultNetExtraHandler
) : ResourceSubscriber<NetResult<out T>>() {
    override fun onNext(netResult: NetResult<out T>?) {
        // A null item is dropped without calling any callback.
        if (netResult != null) {
            try {
                netExtraHandler.handleNetResult(netResult.code, netResult.extras)
                if (isNetResultSuccess(netResult)) {
                    onSuccess(netResult.code, netResult.extras, netResult.data)
                } else {
                    onFailure(netResult.code, netResult.extras, netResult.data)
                }
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    /**
     * Zero or any positive code counts as success; -1 goes to onFailure.
     */
    open fun isNetResultSuccess(netResult: NetResult<out T>): Boolean {
        return netResult.code >= 0
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        onRetrofitError(e.asRetrofitException())
    }

    protected abstract fun onSuccess(code: Int, extras: JsonElement?, data: T?)

    protected open fun onFailure(code: Int, extras: JsonElement?, data: T?) {

    }

    protected abstract fun onRetrofitError(error: RetrofitException)
}
