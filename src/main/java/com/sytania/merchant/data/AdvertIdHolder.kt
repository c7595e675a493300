/*
 * Fetches the advertising ID once in the background, hashes it with sha256 and shares the result;
 * a failure or missing ID yields an empty string.
 */
package com.sytania.merchant.data

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.sytania.merchant.util.sha256
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class AdvertIdHolder(
    context: Context
) {
    /**
     * cache comes after the error fallback, so a failed lookup is kept as the empty string and
     * never retried.
     */
    private val advertIdSingle = Single.fromCallable { fetchAdvertId(context) }
        .onErrorReturnItem("")
        .subscribeOn(Schedulers.computation())
        .cache()

    val advertId: Single<String>
        get() = advertIdSingle

    private fun fetchAdvertId(
        context: Context
    ) = AdvertisingIdClient.getAdvertisingIdInfo(context)
            ?.id
            ?.sha256() ?: ""

}
