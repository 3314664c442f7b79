/*
 * Gives the post resource view model an uploader for reply images. ReplyUploaderFactory chooses it
 * when the lazy is first read, and the result is kept in the uploader field.
 */
package pdb.app.profilebase.post;

import pdb.app.network.aws.AWSUploadFormDataV2;

import kotlin.Lazy;
import kotlin.LazyKt;
import unnamed.SignedUploader;

public final class ReplyPostResourceViewModel extends PostResourceViewModel<AWSUploadFormDataV2> {
  public final Lazy uploaderLazy = LazyKt.lazy(ReplyUploaderFactory.INSTANCE);

  public final SignedUploader<AWSUploadFormDataV2, String> createUploader(){
    return (SignedUploader) this.uploaderLazy.getValue();
  }

  @Override
  public SignedUploader<AWSUploadFormDataV2, String> getUploader() {
    return uploader;
  }

  /**
   * Field initializers run in declaration order, so uploaderLazy already exists when
   * createUploader reads it here.
   */
  public final SignedUploader<AWSUploadFormDataV2, String> uploader = this.createUploader();
}
