/*
 * Looks up compiled Kotlin classes by class or file request; a found class carries its binary form
 * and optional bytes, while getKotlinClass yields null for any other result.
 */
package unnamed

internal interface KotlinClassFinder : ClassFinder {

    fun findByRequest(request: ClassRequest): Result

    fun findByFile(request: FileRequest): Result

    sealed class Result {
        fun getKotlinClass(): KotlinJvmBinaryClass? =
            (this as? ClassFound)?.kotlinJvmBinaryClass

        class ClassFound(
            val kotlinJvmBinaryClass: KotlinJvmBinaryClass,
            val bytes: ByteArray? = null
        ) : Result()

        class FileFound : Result() {
            var bytes: ByteArray? = null
        }
    }
}
