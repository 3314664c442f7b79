/*
 * Captures the SubCategoryData type so the JSON converter can parse into it.
 */
package pdb.app.profilebase.listdetail

import pdb.app.repo.profile.SubCategoryData
import com.google.gson.reflect.TypeToken

internal class SubCategoryTypeToken : TypeToken<SubCategoryData>()
