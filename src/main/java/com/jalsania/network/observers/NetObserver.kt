/*
 * Adapts an RxJava Observer of NetResult values into success, failure and error callbacks. Every
 * emitted result first goes to the extras handler, then isNetResultSuccess chooses onSuccess or
 * onFailure. An exception thrown along that path is passed to onError, which converts it to a
 * RetrofitException for onRetrofitError. Each subscription is added to the given
 * CompositeDisposable, so disposing that container cancels it.
 */
package com.jalsania.network.observers

import com.jalsania.network.NetService
import com.jalsania.network.entity.NetResult
import com.jalsania.network.error.RetrofitException
import com.jalsania.network.error.asRetrofitException
import com.jalsania.network.handler.NetResultExtraHandler
import com.google.gson.JsonElement

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class NetObserver<T>(
    private val disposables: CompositeDisposable,
    private val netExtraHandler: NetResultExtraHandler = NetService.defaultNetExtraHandler
) : Observer<NetResult<out T>> {
    override fun onSubscribe(d: Disposable) {
        disposables.add(d)
    }

    override fun onNext(netResult: NetResult<out T>) {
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

    /**
     * A result succeeds when its code is zero or greater, so 0 succeeds and -1 fails; subclasses
     * may override this rule.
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
