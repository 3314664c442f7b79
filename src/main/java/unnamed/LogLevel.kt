/*
 * Orders log levels by severity, from ALL (0) to NOTHING (4).
 */
package unnamed

public enum class LogLevel(private val severity: Int) {
      ALL(0),
      DEBUG(1),
      WARN(2),
      ERROR(3),
      NOTHING(4);

      /**
       * True when the argument is at least as severe as this level: DEBUG isMoreOrEqualsThan ERROR
       * holds because 3 >= 1.
       */
      internal infix fun isMoreOrEqualsThan(level: LogLevel): Boolean =
          level.severity >= this.severity
}
