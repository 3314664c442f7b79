/*
 * Captures the generic List<ProfileGroup> type so Gson can deserialize cached JSON into a typed
 * list.
 */
package pdb.app.search.home

import com.google.gson.reflect.TypeToken
import pdb.app.repo.typology.ProfileGroup

internal class ProfileGroupListTypeToken : TypeToken<List<ProfileGroup>>()
