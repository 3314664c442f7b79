/*
 * Fills a Bundle with the user id for the joined-communities tab, under the key "uid". It uses the
 * id from BasicCoverNameInfo when one is present, and otherwise the fallback user id, which the
 * pager adapter passes as the current user's id. FragmentLauncher.withArgs calls it with the new
 * fragment's argument bundle.
 */
package pdb.app.user.activity;

import android.os.Bundle;

import pdb.app.base.router.BasicCoverNameInfo;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class PDBUserCommunityFragment$onViewCreated$1$JoinedArgs extends Lambda implements Function1 {
    public final BasicCoverNameInfo $basicCoverNameInfo;
    public final String $userId;

    public PDBUserCommunityFragment$onViewCreated$1$JoinedArgs(BasicCoverNameInfo basicCoverNameInfo, String userId) {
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
        // Example: a null info object or a null id gives the fallback, so browsing with no profile
        // argument lists the current user's joined communities.
        String id = basicCoverNameInfo != null ? basicCoverNameInfo.getId() : null;
        if (id == null) {
            id = this.$userId;
        }
        // This tab's fragment is given the id under "uid", while the posts and replies tabs use
        // "id".
        withArgs.putString("uid", id);
    }
}
