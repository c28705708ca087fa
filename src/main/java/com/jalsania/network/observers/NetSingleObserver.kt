/*
 * Handles the single NetResult emitted by an RxJava Single through success, failure and error
 * callbacks. The extras handler sees the result first, then isNetResultSuccess chooses between the
 * two abstract-style hooks. Exceptions thrown there reach onError, which wraps them as a
 * RetrofitException for onRetrofitError. The subscription is added to the shared
 * CompositeDisposable.
 */
package com.jalsania.network.observers

import com.jalsania.network.NetService
import com.jalsania.network.entity.NetResult
import com.jalsania.network.error.RetrofitException
import com.jalsania.network.error.asRetrofitException
import com.jalsania.network.handler.NetResultExtraHandler
import com.google.gson.JsonElement

import io.reactivex.SingleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class NetSingleObserver<T>(
    private val disposables: CompositeDisposable,
    private val netExtraHandler: NetResultExtraHandler = NetService.defaultNetExtraHandler
) : SingleObserver<NetResult<out T>> {

    override fun onSubscribe(d: Disposable) {
        disposables.add(d)
    }

    override fun onSuccess(netResult: NetResult<out T>) {
        try {
            netExtraHandler.handleNetResult(netResult.code, netResult.extras)
            if (isNetResultSuccess(netResult)) {
                // With three arguments this calls the abstract overload below, not the
                // one-argument Single callback it runs in.
                onSuccess(netResult.code, netResult.extras, netResult.data)
            } else {
                onFailure(netResult.code, netResult.extras, netResult.data)
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    /**
     * Codes of zero or more pass, so 0 succeeds and -1 fails.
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
