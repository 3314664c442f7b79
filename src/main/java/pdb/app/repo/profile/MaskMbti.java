package pdb.app.repo.profile;

import unnamed.je2;
import unnamed.vh1;

/**
 * Singleton supplier that always returns the fixed "XXXX" mask; use INSTANCE.
 */
public final class MaskMbti extends je2<String> implements vh1<String> {
    public static final MaskMbti INSTANCE = new MaskMbti();

    public MaskMbti() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "XXXX";
    }
}
