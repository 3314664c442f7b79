package unnamed

/**
 * Unique instance, told apart from real values by identity.
 */
val conditionFalse: Any = NamedSentinel("CONDITION_FALSE")

val listEmpty: Any = NamedSentinel("LIST_EMPTY")

// Returns the value held by a Wrapper, or the receiver itself when there is none.
fun Any?.unwrapHolder(): Value {
  return (this as? Wrapper)?.value ?: this as Value
}
