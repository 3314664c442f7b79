/*
 * Builds the uploader for post-reply images: a PostImageUploader with the PostReplyImage type when
 * the new-uploader flag is on, otherwise an EmptyUploader. The single shared instance serves as
 * the initializer of a Kotlin lazy.
 */
package pdb.app.profilebase.post;

import pdb.app.network.aws.AWSUploadFormDataV2;

import unnamed.EmptyUploader;
import unnamed.FeatureFlags;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import unnamed.PostImageUploader;
import unnamed.UploadType;
import unnamed.SignedUploader;

public final class ReplyUploaderFactory extends Lambda<SignedUploader<AWSUploadFormDataV2, String>>
        implements Function0<SignedUploader<AWSUploadFormDataV2, String>> {
  public static final ReplyUploaderFactory INSTANCE = new ReplyUploaderFactory();

  @Override
  public final SignedUploader<AWSUploadFormDataV2, String> invoke(){
    SignedUploader uploader;
    if (FeatureFlags.INSTANCE.isNewUploaderEnabled()) {
      uploader = new PostImageUploader(UploadType.PostReplyImage);
    } else {
      uploader = new EmptyUploader();
    }
    return uploader;
  }

  public ReplyUploaderFactory() {
    // An arity of 0 matches Function0, since invoke takes no arguments.
    super(0);
  }
}
