/*
 * Supplies the fixed string "XXXX" through a shared singleton. ProfileCard's mbtiDisplay passes it
 * to orDefault as the default supplier.
 */
package pdb.app.repo.profile;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class MaskMbti extends Lambda<String> implements Function0<String> {
    public static final MaskMbti INSTANCE = new MaskMbti();

    public MaskMbti() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "XXXX";
    }
}
