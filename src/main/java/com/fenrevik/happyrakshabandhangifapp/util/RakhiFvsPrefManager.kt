package com.fenrevik.happyrakshabandhangifapp.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The favourite GIFs, kept by their asset path in SharedPreferences.
 */
class RakhiFvsPrefManager private constructor(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences("rakhifvs_preferences", Context.MODE_PRIVATE)

    val favorites: List<String>
        get() = preferences.getStringSet(KEY_FAVORITES, emptySet())!!.sorted()

    fun isFavorite(path: String): Boolean = favorites.contains(path)

    fun addFavorite(path: String) = save(favorites + path)

    fun removeFavorite(path: String) = save(favorites - path)

    private fun save(paths: List<String>) {
        preferences.edit().putStringSet(KEY_FAVORITES, paths.toSet()).apply()
    }

    companion object {
        private const val KEY_FAVORITES = "favorites"

        // The preferences behind it are shared app-wide already, so each call may wrap them anew.
        fun getSingleton(context: Context): RakhiFvsPrefManager? =
            RakhiFvsPrefManager(context.applicationContext)
    }
}
