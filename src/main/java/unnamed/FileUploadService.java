/*
 * Uploads chat attachments to the app's backend for the chat SDK's uploader. Images are typed from
 * their header, or from the file name when the header is unknown; then a signed upload form is
 * fetched, the file is sent to the form's storage endpoint with progress, and a multipart call to
 * the returned endpoint gives the final URLs. Audio takes the same sign, send and confirm steps
 * after reading its duration, and any non-audio file is refused. Image failures come back as error
 * Results, while audio failures other than the refusal are rethrown unchecked.
 */
package unnamed;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.ResponseBody;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import android.media.MediaMetadataRetriever;
import android.webkit.MimeTypeMap;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import io.getstream.chat.android.client.models.UploadedFile;
import io.getstream.chat.android.client.models.UploadedImage;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

import pdb.app.im.api.ChatImageData;
import pdb.app.im.api.IMAPI;
import pdb.app.im.api.ImageItem;
import pdb.app.network.Result;
import pdb.app.network.aws.AWSUploadFormDataV2;
import pdb.app.network.aws.AudioS3Data;
import pdb.app.network.aws.AudioSignBody;
import pdb.app.network.aws.UploadEndpoint;
import pdb.app.network.aws.UploadSignedReqBody;

public final class FileUploadService implements FileUploader {

    /**
     * Sends through the audio path with a null callback, so no progress is reported.
     */
    @Override
    public io.getstream.chat.android.client.utils.Result<UploadedFile> uploadFile(String channelType, String channelId, String userId, File file) {
        Intrinsics.checkNotNullParameter(channelType, "channelType");
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(file, "file");
        return uploadAudioFile(channelType, channelId, userId, file, null);
    }

    /**
     * Audio path with progress; unlike the four-argument overload, the callback must be non-null.
     */
    @Override
    public io.getstream.chat.android.client.utils.Result<UploadedFile> uploadFile(String channelType, String channelId, String userId, File file, ProgressCallback callback) {
        Intrinsics.checkNotNullParameter(channelType, "channelType");
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(callback, "callback");
        return uploadAudioFile(channelType, channelId, userId, file, callback);
    }

    /**
     * Supplies an EmptyUploadCallback because the five-argument overload rejects a null callback.
     */
    @Override
    public io.getstream.chat.android.client.utils.Result<UploadedImage> uploadImage(String channelType, String channelId, String userId, File file) {
        Intrinsics.checkNotNullParameter(channelType, "channelType");
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(file, "file");
        return uploadImage(channelType, channelId, userId, file, new EmptyUploadCallback());
    }

    /**
     * Works in guarded stages: detecting the type, closing the stream, then uploading. Each
     * failure ends as an error Result rather than a throw.
     */
    @Override
    public io.getstream.chat.android.client.utils.Result<UploadedImage> uploadImage(String channelType, String channelId, String userId, File file, ProgressCallback callback) {
        Intrinsics.checkNotNullParameter(channelType, "channelType");
        Intrinsics.checkNotNullParameter(channelId, "channelId");
        Intrinsics.checkNotNullParameter(userId, "userId");
        Intrinsics.checkNotNullParameter(file, "file");
        Intrinsics.checkNotNullParameter(callback, "callback");
        FileInputStream stream;
        try {
            stream = new FileInputStream(file);
        } catch (Throwable th) {
            // A file that cannot be opened is reported under the PDB_IM tag and returned as an
            // error before any parsing.
            ErrorHandler.report(th, "PDB_IM");
            return io.getstream.chat.android.client.utils.Result.error(th);
        }
        ImageHeaderParser.ImageType imageType;
        try {
            imageType = new DefaultImageHeaderParser().getType(stream);
            // UNKNOWN is turned into null so that both outcomes fall through to the file-name
            // guess below.
            if (imageType == ImageHeaderParser.ImageType.UNKNOWN) {
                imageType = null;
            }
            if (imageType == null) {
                // The header gave no type, so fall back to the file name
                String name = file.getName();
                Intrinsics.checkNotNullExpressionValue(name, "file.name");
                imageType = ImageTypeUtils.fromFileName(name);
            }
        } catch (Throwable th) {
            // If detection throws, closeFinally closes the stream and attaches any close error to
            // it as suppressed; rethrowing sends it to the inner catch to be reported and
            // returned.
            try {
                kotlin.io.CloseableKt.closeFinally(stream, th);
                throw th;
            } catch (Throwable failure) {
                ErrorHandler.report(failure, "PDB_IM");
                return io.getstream.chat.android.client.utils.Result.error(failure);
            }
        }
        try {
            // On success the stream is closed here, with a null cause, before any network call.
            kotlin.io.CloseableKt.closeFinally(stream, null);
            Intrinsics.checkNotNullExpressionValue(imageType, "FileInputStream(file).us…ImageType()\n            }");
            // A type still UNKNOWN after the name fallback is rejected without contacting the
            // backend.
            if (imageType == ImageHeaderParser.ImageType.UNKNOWN) {
                return io.getstream.chat.android.client.utils.Result.error(new IllegalStateException("Unsupported image type"));
            }
            LanguageConstants clients = LanguageConstants.INSTANCE;
            IMAPI imapi = clients.retrofit().create(IMAPI.class);
            // Synchronous Retrofit call for a signed form for this MIME type; an unsuccessful
            // response has a null body, which the next check turns into a RuntimeException that
            // the outer catch reports.
            Result<AWSUploadFormDataV2> result = imapi.uploadChatImages(new UploadSignedReqBody(0, ImageTypeUtils.toMimeType(imageType))).execute().body();
            if (result == null) {
                throw new RuntimeException("Get upload sign error.");
            }
            // An error inside the backend's reply is returned as a Throwable without being
            // reported.
            if (ErrorHandler.hasError(result.getError())) {
                return io.getstream.chat.android.client.utils.Result.error(ErrorHandler.toThrowable(result.getError()));
            }
            AWSUploadFormDataV2 formData = result.getData();
            // Sends the file to the form's storage endpoint; a null return means success, and any
            // Throwable is returned as the error at the end.
            Throwable uploadError = Uploader.INSTANCE.uploadWithProgress(file, ImageTypeUtils.toMimeType(imageType), formData.getS3Endpoint(), toProgress(callback, file.length()));
            if (uploadError == null) {
                UploadEndpoint uploadEndpoint = formData.getUploadEndpoint();
                // Confirms the upload by posting the endpoint's form data as JSON in a single
                // multipart part named metadata, with the NO_AUTH header set to true.
                Request.Builder requestBuilder = new Request.Builder().url(uploadEndpoint.getUrl());
                MultipartBody.Builder formBuilder = new MultipartBody.Builder();
                formBuilder.setType(MultipartBody.FORM);
                formBuilder.addFormDataPart("metadata", UploadTypeKt.toJson(uploadEndpoint.getFormData()));
                Request request = requestBuilder.post(formBuilder.build()).header("NO_AUTH", "true").build();
                ResponseBody responseBody = clients.httpClient().newCall(request).execute().body();
                // string() reads the whole body; with no body the log and the parser receive null.
                String bodyString = responseBody != null ? responseBody.string() : null;
                Logger.log(Logger.DEFAULT, new ImageEndpointResponseLog(bodyString));
                // Parses via the type token because a plain class literal would lose the Result's
                // generic argument.
                Result imageResult = (Result) JsonParser.instance().fromJson(bodyString, new ChatImageResultTypeToken().getType());
                if (ErrorHandler.hasError(imageResult.getError())) {
                    return io.getstream.chat.android.client.utils.Result.error(ErrorHandler.toThrowable(imageResult.getError()));
                }
                String originUrl = ((ChatImageData) imageResult.getData()).getImageExtend().getOrigin().getUrl();
                ImageItem small = ((ChatImageData) imageResult.getData()).getImageExtend().getSizes().getSmall();
                String smallUrl = small != null ? small.getUrl() : null;
                ImageItem previewSmall = ((ChatImageData) imageResult.getData()).getImageExtend().getSizes().getSmall();
                String previewUrl;
                // The thumbnail is the small size's URL, and the preview prefers that URL but
                // falls back to the origin: with no small size, thumbUrl is null and previewUrl
                // equals originUrl.
                if (previewSmall == null || (previewUrl = previewSmall.getUrl()) == null) {
                    previewUrl = ((ChatImageData) imageResult.getData()).getImageExtend().getOrigin().getUrl();
                }
                // The preview URL rides in the UploadedImage's extra map under the previewUrl key.
                Map map = MapsKt.mapOf(TuplesKt.to("previewUrl", previewUrl));
                return io.getstream.chat.android.client.utils.Result.success(new UploadedImage(originUrl, smallUrl, map));
            }
            return io.getstream.chat.android.client.utils.Result.error(uploadError);
        } catch (Throwable th) {
            // Reports any throwable from the later stages, such as IO from either HTTP call, under
            // PDB_IM and returns it.
            ErrorHandler.report(th, "PDB_IM");
            return io.getstream.chat.android.client.utils.Result.error(th);
        }
    }

    /**
     * Handles only files whose MIME type, taken from the path's extension, starts with lowercase
     * audio; other files get an error Result. Every throwable, checked ones included, is rethrown
     * as is instead of being wrapped.
     */
    public final io.getstream.chat.android.client.utils.Result<UploadedFile> uploadAudioFile(String channelType, String channelId, String userId, File file, ProgressCallback progressCallback) {
        try {
            // An extension MimeTypeMap does not know yields a null MIME type and so the
            // unsupported-file error.
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType != null && StringsKt.startsWith(mimeType, "audio", false)) {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                String durationMs;
                try {
                    mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
                    // The duration is in milliseconds; checkNotNull throws when the file has none.
                    durationMs = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                } finally {
                    // Released in finally so the retriever is freed even when setDataSource
                    // throws.
                    mediaMetadataRetriever.release();
                }
                Intrinsics.checkNotNull(durationMs);
                // Rounds milliseconds up to whole seconds in two steps: integer division by 100,
                // then float division by 10 and ceil. For 12345 ms that is 123, then 12.3, giving
                // 13; for 12000 ms it is exactly 12.
                float durationSeconds = (float) Math.ceil(Long.parseLong(durationMs) / 100 / 10.0f);
                LanguageConstants clients = LanguageConstants.INSTANCE;
                // The sign request carries the MIME type and the whole-second duration.
                Result<AWSUploadFormDataV2> result = clients.retrofit().create(AudioApi.class)
                        .getUploadSign(new AudioSignBody(mimeType, (int) durationSeconds)).execute().body();
                if (result == null) {
                    throw new RuntimeException("Get upload sign error.");
                }
                ErrorHandler.throwIfError(result.getError(), false);
                Throwable uploadError = Uploader.INSTANCE.uploadWithProgress(file, mimeType, result.getData().getS3Endpoint(), toProgress(progressCallback, file.length()));
                // An upload failure is thrown here so the outer catch rethrows it.
                if (uploadError != null) {
                    throw uploadError;
                }
                // Same confirmation post as the image path, with the reply parsed as
                // Result<AudioS3Data>.
                UploadEndpoint uploadEndpoint = result.getData().getUploadEndpoint();
                Request.Builder requestBuilder = new Request.Builder().url(uploadEndpoint.getUrl());
                MultipartBody.Builder formBuilder = new MultipartBody.Builder();
                formBuilder.setType(MultipartBody.FORM);
                formBuilder.addFormDataPart("metadata", UploadTypeKt.toJson(uploadEndpoint.getFormData()));
                Request request = requestBuilder.post(formBuilder.build()).header("NO_AUTH", "true").build();
                ResponseBody responseBody = clients.httpClient().newCall(request).execute().body();
                String bodyString = responseBody != null ? responseBody.string() : null;
                Logger.log(Logger.DEFAULT, new AudioEndpointResponseLog(bodyString));
                Result audioResult = (Result) JsonParser.instance().fromJson(bodyString, new AudioResultTypeToken().getType());
                ErrorHandler.throwIfError(audioResult.getError(), false);
                try {
                    // deleteOnExit only schedules removal for JVM shutdown; any throwable it
                    // raises is wrapped by createFailure and dropped, so it cannot fail an upload
                    // that already succeeded.
                    file.deleteOnExit();
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                // The uploaded file's URL is the audio extension's URL from the confirmation
                // reply.
                return io.getstream.chat.android.client.utils.Result.success(new UploadedFile(((AudioS3Data) audioResult.getData()).getAudioExtend().getUrl()));
            }
            return io.getstream.chat.android.client.utils.Result.error(new IllegalStateException("unsupported send file now"));
        } catch (Throwable th) {
            // Rethrows without wrapping; the RuntimeException return type only lets the call stand
            // after throw.
            throw rethrow(th);
        }
    }

    // Hands the uploader's sent fraction (0 to 1) to the callback as bytes of total; no callback
    // gives no listener.
    private static Function1<Double, Unit> toProgress(ProgressCallback callback, long total) {
        if (callback == null) {
            return null;
        }
        return fraction -> {
            // For a 4000-byte file, a fraction of 0.25 reports 1000 of 4000; the cast truncates
            // any fractional byte.
            callback.onProgress((long) (fraction * total), total);
            return Unit.INSTANCE;
        };
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves unchanged and no checked
        // exception has to be declared.
        throw (T) thrown;
    }
}
