/*
 * Keeps the List<Collection> element type at runtime for JSON parsing.
 */
package pdb.app.user

import pdb.app.repo.collections.Collection
import com.google.gson.reflect.TypeToken

internal class CollectionListType : TypeToken<List<Collection>>()
