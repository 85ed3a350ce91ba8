/*
 * Adapts Retrofit calls so an API method can return LiveData holding a GenericApiResponse.
 * Retrofit asks get about each declared return type, and when it is LiveData of GenericApiResponse
 * of T, get builds a LiveDataCallAdapter for T. The adapter's adapt wraps each Call in a LiveData
 * that enqueues the call the first time it gains an active observer. It then posts either the
 * response or the failure, each turned into a GenericApiResponse by its create overloads.
 */
package com.melvilin.carwashpriority.utils

import androidx.lifecycle.LiveData
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Lets ApiService return LiveData<GenericApiResponse<T>>; the call is enqueued once, when the
 * LiveData first becomes active.
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {

    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // Returning null tells Retrofit this factory does not handle the type, so Retrofit asks
        // the next registered factory.
        if (getRawType(returnType) != LiveData::class.java) return null
        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)
        require(getRawType(observableType) == GenericApiResponse::class.java && observableType is ParameterizedType) {
            "LiveData must hold a GenericApiResponse<T>"
        }
        // For LiveData<GenericApiResponse<User>> the inner bound is User, which becomes
        // responseType, the type Retrofit's converter parses the body into.
        return LiveDataCallAdapter<Any>(getParameterUpperBound(0, observableType))
    }

    private class LiveDataCallAdapter<R>(private val responseType: Type) :
        CallAdapter<R, LiveData<GenericApiResponse<R>>> {

        override fun responseType() = responseType

        override fun adapt(call: Call<R>): LiveData<GenericApiResponse<R>> =
            object : LiveData<GenericApiResponse<R>>() {
                private val started = AtomicBoolean(false)

                override fun onActive() {
                    super.onActive()
                    // compareAndSet lets only the first activation enqueue; later activations,
                    // such as a re-observe, enqueue nothing and see the last posted value.
                    if (started.compareAndSet(false, true)) {
                        call.enqueue(object : Callback<R> {
                            override fun onResponse(call: Call<R>, response: Response<R>) {
                                // postValue may be called from any thread, so this works whichever
                                // thread runs the callback.
                                postValue(GenericApiResponse.create(response))
                            }

                            override fun onFailure(call: Call<R>, t: Throwable) {
                                postValue(GenericApiResponse.create(t))
                            }
                        })
                    }
                }
            }
    }
}
