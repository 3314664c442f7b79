/*
 * Captures the ProfileCrewData type so the JSON converter can parse into it.
 */
package pdb.app.profilebase.listdetail

import pdb.app.repo.profile.ProfileCrewData
import com.google.gson.reflect.TypeToken

internal class CrewTypeToken : TypeToken<ProfileCrewData>()
