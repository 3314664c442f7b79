package pdb.app.repo.profile;

import unnamed.je2;
import unnamed.vh1;

/**
 * Singleton supplier that always returns the fixed "XwX" mask; use INSTANCE.
 */
public final class MaskXwx extends je2<String> implements vh1<String> {
    public static final MaskXwx INSTANCE = new MaskXwx();

    public MaskXwx() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "XwX";
    }
}
