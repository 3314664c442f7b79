package unnamed

interface ClassFinder {
    /**
     * Finds the class described by the given [request].
     */
    fun findClass(request: Request): ClassFile?

    /**
     * Returns the set of names for the given [packageName].
     */
    fun getPackageNames(packageName: PackageName): Set<String>

    /**
     * Finds the package with the given [packageName].
     */
    fun findPackage(packageName: PackageName, checkSources: Boolean = true): PackageFiles

    /**
     * ByteArray equality is by reference, so equal contents in different arrays make requests
     * unequal.
     */
    data class Request(
        val classId: ClassId,
        val previouslyFoundClassFileContent: ByteArray? = null,
        val outerClass: ClassFile? = null
    )
}
