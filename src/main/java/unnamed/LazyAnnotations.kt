/*
 * Exposes the annotations of a Java element as annotation descriptors. Each Java annotation is
 * mapped through a memoized function. Iteration also adds a mapped deprecated annotation when
 * there is one. findAnnotation prefers the directly mapped annotation and falls back to the
 * mapper's lookup by name.
 */
package unnamed

class LazyAnnotations(
    private val c: LazyContext,
    private val annotationOwner: JavaAnnotationOwner,
    private val includeRelated: Boolean = false
) : Annotations {
    /**
     * The mapper may return null. The memoized function keys results by the JavaAnnotation, so
     * repeated iteration and lookup reuse one mapping.
     */
    private val annotationCache = c.components.storageManager.createMemoizedFunctionWithNullableValues { annotation: JavaAnnotation ->
        JavaAnnotationMapper.mapOrResolveJavaAnnotation(annotation, c, includeRelated)
    }

    override fun iterator(): Iterator<AnnotationDescriptor> {
        return annotationOwner.annotations.asSequence()
            .map(annotationCache)
            .plus(JavaAnnotationMapper.findMappedAnnotation(KotlinBuiltIns.FQ_NAMES.deprecated, annotationOwner, c))
            .filterNotNull()
            .iterator()
    }

    override fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
        val annotation = annotationOwner.findAnnotation(fqName)

        // If the owner lacks the annotation, or it maps to null, control falls through to the
        // name-based mapped lookup.
        annotation?.let {
            annotationCache(annotation)?.let { return it }
        }

        return JavaAnnotationMapper.findMappedAnnotation(fqName, annotationOwner, c)
    }

    override fun isEmpty(): Boolean {
        // The owner counts as empty only when it has no annotations and no related annotations.
        return !annotationOwner.annotations.isNotEmpty() && !annotationOwner.hasRelatedAnnotations()
    }

}
