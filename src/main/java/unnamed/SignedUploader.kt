package unnamed

import java.io.File
import pdb.app.network.aws.BizReqBody

/**
 * Uploads one file the signed-form way: [getSign] asks the backend for the form [S] of the file
 * described by the body, [uploadFile] posts the file with that form and answers the result [R]
 * (the uploaded file's metadata), reporting progress from 0 to 1.
 */
interface SignedUploader<S, R> {
    suspend fun getSign(requestParams: SignParams?, requestBody: BizReqBody): S

    suspend fun uploadFile(file: File, fileName: String, formData: S, progress: (Double) -> Unit): R
}
