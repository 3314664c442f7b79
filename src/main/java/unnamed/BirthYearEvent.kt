package unnamed

/** Sent when a user's birth year was confirmed: the year the server kept and the age it gives. */
data class BirthYearEvent(val userId: String, val birthYear: Int, val age: Int)
