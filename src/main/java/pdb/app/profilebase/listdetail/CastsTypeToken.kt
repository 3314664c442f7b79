/*
 * Captures the full ProfileCastsData type so the JSON converter can parse into it.
 */
package pdb.app.profilebase.listdetail

import pdb.app.repo.profile.ProfileCastsData
import com.google.gson.reflect.TypeToken

internal class CastsTypeToken : TypeToken<ProfileCastsData>()
