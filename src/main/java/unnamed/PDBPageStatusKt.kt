/*
 * Both extensions answer from the status's created flag, under two names.
 */
package unnamed

import pdb.app.repo.pdbpage.PDBPageStatus

fun PDBPageStatus.isPageCreated(): Boolean = created

fun PDBPageStatus.hasPDBPage(): Boolean = created
