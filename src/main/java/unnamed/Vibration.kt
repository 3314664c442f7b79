package unnamed

/** Vibration time of a waveform pattern (off, on, off, on…): the sum of its "on" entries. */
fun LongArray.oneShotDuration(): Long = filterIndexed { index, _ -> index % 2 == 1 }.sum()
