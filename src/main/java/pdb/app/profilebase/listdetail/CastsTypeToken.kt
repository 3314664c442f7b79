package pdb.app.profilebase.listdetail

import pdb.app.repo.profile.ProfileCastsData
import unnamed.TypeReference

/**
 * Subclassing keeps the ProfileCastsData type available to getType() at runtime.
 */
internal class CastsTypeToken : TypeReference<ProfileCastsData>()
