/*
 * A content provider that serves no data and is used only for its onCreate, which the platform
 * calls when it creates the provider. There it makes sure a context is set and, only when
 * TheRouter.isDebug is true, initializes TheRouter.
 */
package com.therouter

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import unnamed.Logger

class InnerTheRouterTrojan : ContentProvider() {
    /**
     * Every data call is a no-op: query, getType and insert give null, and delete and update
     * report zero rows.
     */
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?,
    ): Int {
        return 0
    }

    override fun onCreate(): Boolean {
        // setContext runs only when getApplicationContext() gives null, so a context set earlier
        // is kept.
        if (getApplicationContext() == null) {
            setContext(context)
        }
        if (TheRouter.isDebug) {
            TheRouter.init(getApplicationContext())
            Logger.d("Trojan", "TheRouter auto init in Application")
        }
        return true
    }
}
