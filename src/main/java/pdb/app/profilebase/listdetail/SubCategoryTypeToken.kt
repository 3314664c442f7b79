package pdb.app.profilebase.listdetail

import pdb.app.repo.profile.SubCategoryData
import com.google.gson.reflect.TypeToken as TypeReference

/**
 * Subclassing keeps the SubCategoryData type available to getType() at runtime.
 */
internal class SubCategoryTypeToken : TypeReference<SubCategoryData>()
