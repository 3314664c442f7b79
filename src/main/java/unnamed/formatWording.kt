package unnamed

/** [wording] when the server sent one, else what [fallback] builds; "" when that fails too. */
fun formatWording(wording: String?, fallback: () -> String): String =
    wording?.takeIf { it.isNotEmpty() } ?: runCatching(fallback).getOrDefault("")
