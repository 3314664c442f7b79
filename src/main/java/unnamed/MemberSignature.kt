/*
 * Models a class member as a method or field identified by name and descriptor. Each form renders
 * its own signature string and compares by name and desc.
 */
package unnamed

sealed class MemberSignature {
    class MethodSignature(
        override val name: String,
        override val desc: String
    ) : MemberSignature() {
        /**
         * The name and descriptor are joined with a colon. For example, "run" and "()V" give
         * "run:()V".
         */
        override val signature: String get() = "$name:$desc"
        val methodName get() = name
        val methodDesc get() = desc

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Each equals checks its own class, so a method and a field with the same name and
            // desc are never equal.
            if (other !is MethodSignature) return false

            if (name != other.name) return false
            if (desc != other.desc) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + desc.hashCode()
            return result
        }
    }

    class FieldSignature(
        override val name: String,
        override val desc: String
    ) : MemberSignature() {
        /**
         * The field form concatenates with no separator. For example, "count" and "I" give
         * "countI".
         */
        override val signature: String get() = "$name$desc"

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FieldSignature) return false

            if (name != other.name) return false
            if (desc != other.desc) return false

            return true
        }

        override fun hashCode(): Int {
            var result = name.hashCode()
            result = 31 * result + desc.hashCode()
            return result
        }
    }

    abstract val name: String
    abstract val desc: String
    abstract val signature: String

    /**
     * toString is final, so both forms always print their signature.
     */
    final override fun toString(): String {
        return signature
    }
}
