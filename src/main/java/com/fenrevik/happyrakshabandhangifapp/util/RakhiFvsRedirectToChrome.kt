/*
 * Checks for the Chrome package first. When it is missing, getPackageInfo throws
 * NameNotFoundException and a plain ACTION_VIEW intent with no package opens the link. Otherwise
 * setPackage pins a custom tab intent to Chrome, and that intent launches the link.
 */
package com.fenrevik.happyrakshabandhangifapp.util

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens a link in a Chrome custom tab, or with whatever app views links when Chrome is missing.
 */
class RakhiFvsRedirectToChrome {
    fun openChromeCustomTabUrl(activity: Activity, url: String?, packageManager: PackageManager) {
        val uri = Uri.parse(url)
        try {
            packageManager.getPackageInfo(CHROME_PACKAGE_NAME, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
            // Returns here so the custom tab is not launched as well.
            return
        }
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.intent.setPackage(CHROME_PACKAGE_NAME)
        customTabsIntent.launchUrl(activity, uri)
    }

    companion object {
        private const val CHROME_PACKAGE_NAME = "com.android.chrome"
    }
}
