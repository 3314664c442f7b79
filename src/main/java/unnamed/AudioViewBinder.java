/*
 * Binds an optional audio item to a BaseAudioView: a null item clears the view's source, otherwise
 * the item's URL becomes the source and its duration sets the progress text.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.net.Uri;

import pdb.app.base.wigets.post.BaseAudioView;
import pdb.app.repo.audios.Audio;

public final class AudioViewBinder {

  public static final void bindAudio(Audio audio, BaseAudioView audioView) {
    Intrinsics.checkNotNullParameter(audioView, "audioView");
    if (audio == null) {
      audioView.setSource(null);
    } else {
      Uri uri = Uri.parse(audio.getUrl());
      Intrinsics.checkNotNullExpressionValue(uri, "parse(this)");
      audioView.setSource(uri);
      audioView.updateProgressText(audio.getDuration());
    }
  }
}
