package com.fenrevik.happyrakshabandhangifapp.util

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Probes the network once when created: opens a connection to probeHost:probePort off the main
 * thread and hands the outcome to onComplete on the main thread.
 */
abstract class RakhiFvsInternetConnection {

    init {
        Thread {
            val isNetwork = try {
                Socket().use { it.connect(InetSocketAddress(probeHost, probePort), TIMEOUT_MS) }
                true
            } catch (e: IOException) {
                false
            }
            Handler(Looper.getMainLooper()).post { onComplete(isNetwork) }
        }.start()
    }

    abstract fun onComplete(isNetwork: Boolean)

    companion object {
        private const val TIMEOUT_MS = 1500

        /** Where the probe connects; a setting so that it can be pointed elsewhere. */
        var probeHost = "www.google.com"
        var probePort = 443
    }
}
