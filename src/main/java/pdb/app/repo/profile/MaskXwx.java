/*
 * Supplies the fixed string "XwX" through a shared singleton. ProfileCard's xwxDisplay passes it
 * to orDefault as the default supplier.
 */
package pdb.app.repo.profile;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class MaskXwx extends Lambda<String> implements Function0<String> {
    public static final MaskXwx INSTANCE = new MaskXwx();

    public MaskXwx() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "XwX";
    }
}
