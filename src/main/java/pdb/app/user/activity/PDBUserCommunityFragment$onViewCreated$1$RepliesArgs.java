/*
 * Fills a Bundle with the user id for the replies tab, under the key "id". It uses the id from
 * BasicCoverNameInfo when one is present, and otherwise the fallback user id, which the pager
 * adapter passes as the current user's id. FragmentLauncher.withArgs calls it with the new
 * fragment's argument bundle.
 */
package pdb.app.user.activity;

import android.os.Bundle;

import pdb.app.base.router.BasicCoverNameInfo;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class PDBUserCommunityFragment$onViewCreated$1$RepliesArgs extends Lambda implements Function1 {
    public final BasicCoverNameInfo $basicCoverNameInfo;
    public final String $userId;

    public PDBUserCommunityFragment$onViewCreated$1$RepliesArgs(BasicCoverNameInfo basicCoverNameInfo, String userId) {
        super(1);
        this.$basicCoverNameInfo = basicCoverNameInfo;
        this.$userId = userId;
    }

    @Override
    public Object invoke(Object o) {
        // The Function1 entry point. It casts the argument to Bundle and returns Unit, as Kotlin
        // lambdas do.
        invoke((Bundle) o);
        return Unit.INSTANCE;
    }

    public final void invoke(Bundle withArgs) {
        Intrinsics.checkNotNullParameter(withArgs, "$this$withArgs");
        BasicCoverNameInfo basicCoverNameInfo = this.$basicCoverNameInfo;
        // The id from the info object takes priority. The fallback is used only when that object
        // or its id is null.
        String id = basicCoverNameInfo != null ? basicCoverNameInfo.getId() : null;
        if (id == null) {
            id = this.$userId;
        }
        // Written under "id", the same key the posts tab uses.
        withArgs.putString("id", id);
    }
}
