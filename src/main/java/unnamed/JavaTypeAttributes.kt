/*
 * Immutable set of attributes for one type use; each with-method returns a copy with a single
 * field replaced, leaving the receiver unchanged.
 */
package unnamed

data class JavaTypeAttributes(
    val howThisTypeIsUsed: TypeUsage,
    val flexibility: Flexibility = Flexibility.INFLEXIBLE,
    val isForAnnotationParameter: Boolean = false,
    val visitedTypeParameters: Set<TypeParameter>? = null,
    val defaultType: SimpleType? = null
) {

    fun withDefaultType(defaultType: SimpleType?) = copy(defaultType = defaultType)

    fun withFlexibility(flexibility: Flexibility) = copy(flexibility = flexibility)

    /**
     * A null set becomes a one-element set; otherwise the parameter is added, and re-adding one
     * already present changes nothing.
     */
    fun withTypeParameter(typeParameter: TypeParameter): JavaTypeAttributes {
        return copy(
            visitedTypeParameters = if (visitedTypeParameters != null)
                visitedTypeParameters + typeParameter else setOf(typeParameter)
        )
    }
}
