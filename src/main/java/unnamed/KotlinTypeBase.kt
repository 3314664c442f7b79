/*
 * Base for type representations that are equal when nullability matches and their unwrapped forms
 * are structurally equal. Hashing uses constructor, arguments and nullability, is computed once
 * and cached. Annotations come from the attributes.
 */
package unnamed

abstract class KotlinTypeBase
: Annotated,
    KotlinTypeMarker
{

    abstract val constructor: TypeConstructor

    abstract val arguments: List<TypeProjection>

    abstract val attributes: TypeAttributes

    abstract val isMarkedNullable: Boolean

    abstract fun refine(
        kotlinTypeRefiner: KotlinTypeRefiner
    ): KotlinTypeBase

    abstract fun unwrap(): UnwrappedType

    abstract val memberScope: MemberScope

    override val annotations: Annotations
        get() = this.attributes.annotations

    final override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is KotlinTypeBase) {
            return false
        }

        if (this.isMarkedNullable != other.isMarkedNullable) {
            return false
        }

        // Structural comparison is delegated only after the cheaper nullability check.
        if (!TypeEqualityChecker.areEqualTypes(this.unwrap(), other.unwrap())) {
            return false
        }

        return true
    }

    // 0 means the hash has not been computed yet
    private var cachedHashCode: Int = 0

    // A computed hash of 0 is recomputed on every call, since 0 also marks the not-yet-computed
    // state.
    final override fun hashCode(): Int {
        if (cachedHashCode != 0) return cachedHashCode
        cachedHashCode = computeHashCode()
        return cachedHashCode
    }

    private fun computeHashCode(): Int {
        // Error types fall back to the identity-based hash.
        if (TypeUtils.isError(this)) return super.hashCode()

        // For constructor hash h, a nullable type yields (31*h + arguments hash)*31 + 1.
        var result = constructor.hashCode()
        result = 31 * result + arguments.hashCode()
        result = 31 * result + if (isMarkedNullable) 1 else 0
        return result
    }
}
