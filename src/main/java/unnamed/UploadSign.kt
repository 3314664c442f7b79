package unnamed

/**
 * A signed upload answer (the endpoint and metadata an upload goes to).
 */
interface UploadSign
