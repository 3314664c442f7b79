/*
 * Gson type token for reading a cached page status.
 */
package pdb.app.user.pdbpage

import com.google.gson.reflect.TypeToken
import pdb.app.repo.pdbpage.PDBPageStatus

class PDBPageStatusTypeToken : TypeToken<PDBPageStatus>()
