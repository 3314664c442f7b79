/*
 * Retrofit service that registers a device's push token, with helpers that build the push server
 * addresses. Every address starts from PushUrls.getBaseDomain, which prefers a system property and
 * otherwise uses a domain chosen once, lazily, by PushDomainResolver from a feature flag.
 * FcmTokenApiDefaults fills in the upload address when bit 0 of its mask is set, then calls
 * uploadToken.
 */
package pdb.app.notification;

import pdb.app.network.bean.NoDataResult;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import unnamed.FeatureFlags;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.jvm.internal.Lambda;
import unnamed.LanguageConstants;
import kotlin.LazyKt;
import unnamed.Logger;

public interface FcmTokenApi {
    /**
     * Shared URL builder; as an interface field it is implicitly static and final.
     */
    final PushUrls urls = PushUrls.INSTANCE;

    @POST
    Object uploadToken(@Url String url, @Body UserFCMToken token, Continuation<? super NoDataResult> continuation);

    /** The address of the token of user {@code uid}, for deleting it. */
    static String tokenUrl(String uid) {
        return urls.tokenUrl(uid);
    }

    public static final class FcmTokenApiDefaults {
        public static Object uploadToken(FcmTokenApi apiService,
                                         String url,
                                         UserFCMToken token,
                                         Continuation continuation,
                                         int mask,
                                         Object marker) {
            // Only a null marker is accepted; anything else throws before any request is made.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: uploadToken");
            }
            // bit 0 of mask selects the default upload URL
            String uploadUrl = (mask & 1) != 0 ?
                    urls.getBaseDomain() + "/api/v1/fcm/tokens":
                    url;
            // With mask 1 the url argument is ignored in favour of the default; with mask 0 it is
            // used as given.
            return apiService.uploadToken(uploadUrl, token, continuation);
        }
    }

    public static final class PushUrls {
        public static final PushUrls INSTANCE = new PushUrls();
        /**
         * Resolved on its first getValue only, so the domain choice and its side effects run once,
         * and not at all while the system property override is set.
         */
        public static final Lazy<String> baseDomain = LazyKt.lazy(PushDomainResolver.INSTANCE);

        /**
         * The system property "pdb.push.baseUrl", when set, points pushes at another host (a
         * local server in tests); otherwise the domain resolved once.
         */
        public final String getBaseDomain() {
            String override = System.getProperty("pdb.push.baseUrl");
            return override != null ? override : baseDomain.getValue();
        }

        /** Where tokens are uploaded. */
        public final String uploadUrl() {
            return getBaseDomain() + "/api/v1/fcm/tokens";
        }

        public final String tokenUrl(String uid) {
            Intrinsics.checkNotNullParameter(uid, "uid");
            // Throws on a null uid; for example, uid "42" gives the base domain followed by
            // /api/v1/fcm/tokens/42.
            return getBaseDomain() + "/api/v1/fcm/tokens/" + uid;
        }

        static final class PushDomainResolver extends Lambda<String> implements Function0<String> {
            public static final PushDomainResolver INSTANCE = new PushDomainResolver();

            PushDomainResolver() {
                super(0);
            }

            public final String invoke() {
                String resolved;
                // Chooses between two fixed hosts by the feature flag.
                if (FeatureFlags.INSTANCE.isCommunityDomain()) {
                    resolved = "https://push.primary.example";
                } else {
                    resolved = "https://push.secondary.example";
                }

                Logger logTag = Logger.INSTANCE;
                logTag.info("NET", "init pust domain " + resolved);
                // The chosen host is also added to LanguageConstants' domain list when the lazy
                // value first resolves.
                LanguageConstants.INSTANCE.getDomains().add(resolved);
                return resolved;
            }
        }
    }
}
