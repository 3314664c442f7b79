/*
 * Keeps at most the first 15 elements of each emitted list and maps each one to ProfileInterest;
 * each element must be an Interest or the cast throws. It then reorders them column by column and
 * emits the result downstream.
 */
package pdb.app.user

import kotlin.math.ceil
import kotlinx.coroutines.flow.FlowCollector
import pdb.app.repo.user.Interest
import unnamed.ProfileInterest

internal class ChunkingCollector<T>(
    private val downstream: FlowCollector<List<ProfileInterest>>
) : FlowCollector<List<T>> {
    override suspend fun emit(value: List<T>) {
        val interests = value.asSequence().take(15).map { InterestMapper(it as Interest) }
        // Deal the interests round-robin into columns of at most five, then join the columns in order.
        val columnCount = ceil(interests.count() / 5.0f).toInt()
        val columns = Array(columnCount) { ArrayList<ProfileInterest>() }
        var column = 0
        for (interest in interests) {
            columns[column].add(interest)
            column++
            if (column >= columnCount) {
                column = 0
            }
        }
        val chunks = ArrayList<ProfileInterest>()
        for (index in 0 until columnCount) {
            chunks.addAll(columns[index])
        }
        downstream.emit(chunks)
    }
}
