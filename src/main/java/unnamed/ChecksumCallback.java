/*
 * Receives APK checksums from PackageManager and reports exactly one result to the p4b callback:
 * the first checksum whose type is 8, with its value encoded by xc6.c, or null when the list is
 * null, has no such entry, or reading it throws.
 */
package unnamed;

import android.content.pm.ApkChecksum;
import android.content.pm.PackageManager;

import java.util.List;

public final class ChecksumCallback implements PackageManager.OnChecksumsReadyListener {

  public final p4b callback;

  public ChecksumCallback(p4b callback) {
    this.callback = callback;
  }

  public final void onChecksumsReady(List checksums) {
    p4b callback = this.callback;
    if (checksums == null) {
      callback.f(null);
      return;
    }

    try {
      int size = checksums.size();
      int idx = 0;
      while (true) {
        if (idx >= size) {
          break;
        }
        Object item = checksums.get(idx);
        ApkChecksum checksum = (ApkChecksum) item;
        if (checksum.getType() == 8) {
          byte[] value = checksum.getValue();
          String encoded = xc6.c(value);
          callback.f(encoded);
          return;
        }
        ++idx;
      }
      callback.f(null);
    } catch (Throwable e) {
      callback.f(null);
    }
  }
}
