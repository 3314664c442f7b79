/*
 * Returns a File named by id inside the upload cache directory.
 */
package pdb.app.profilebase.post

import java.io.File

import pdb.app.base.common.Cache

private suspend fun copyFileToUploadCache(id: String): File =
    File(Cache.getCacheDirectory(Cache.Type.UPLOAD, true), id)
