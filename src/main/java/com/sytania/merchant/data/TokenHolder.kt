/*
 * Persists the access and refresh tokens in the private auth_pref preferences and mirrors them in
 * memory, reading the stored values once at construction.
 */
package com.sytania.merchant.data

import android.content.Context

class TokenHolder(context: Context) {
    private val prefs = context.getSharedPreferences("auth_pref", Context.MODE_PRIVATE)

    var token = prefs.getString("token", null)
        private set
    var refreshToken = prefs.getString("refresh_token", null)
        private set

    fun saveTokens(token: String?, refreshToken: String?) {
        prefs
            .edit()
            .apply {
                putString("token", token)
                putString("refresh_token", refreshToken)
                // apply writes asynchronously while the fields below update at once; a null
                // argument removes that key.
                apply()
            }
        this.token = token
        this.refreshToken = refreshToken
    }

    fun clearTokens() {
        token = null
        refreshToken = null
        // commit writes synchronously, and clear drops every key in auth_pref.
        prefs.edit()
            .clear()
            .commit()
    }
}
