/*
 * Runs parseTarget on each moment and returns the same list, or the first failure thrown.
 */
package pdb.app.user

import pdb.app.repo.user.Moment

internal fun parseMoments(newMoments: List<Moment>): Result<List<Moment>> {
    return try {
        newMoments.forEach {
            it.parseTarget()
        }
        return Result.success(newMoments)
    } catch (t: Throwable) {
        Result.failure(t)
    }
}
