/*
 * Loader factory that accepts every file and hands each one to a new loader, ignoring the size and
 * the options.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;

public class FileLoaderFactory implements d04<File, File> {

  @Override
  public yz3<File> b(
      @NonNull File model, int width, int height, @NonNull ua3 options) {
    return new w71(model);
  }

  @Override
  public boolean a(@NonNull File model, @NonNull ua3 options) {
    return true;
  }

}
