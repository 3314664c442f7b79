/*
 * Indexes CA certificates by subject principal and finds the one that signed a given certificate.
 * The constructor groups the CAs into insertion-ordered sets per subject. findIssuer looks up the
 * certificate's issuer principal among those keys and tries each candidate's public key. Equality
 * and hashing depend only on this grouped map.
 */
package unnamed

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

class CertificateTrustIndex(vararg caCerts: X509Certificate) : TrustRootIndex {
    private val caCertsByPrincipal: Map<X500Principal, Set<X509Certificate>>

    init {
        val caCertsByPrincipal = LinkedHashMap<X500Principal, MutableSet<X509Certificate>>()
        for (caCert in caCerts) {
            val subject = caCert.subjectX500Principal
            var subjectCaCerts = caCertsByPrincipal[subject]
            if (subjectCaCerts == null) {
                subjectCaCerts = LinkedHashSet()
                caCertsByPrincipal[subject] = subjectCaCerts
            }
            // Equal certificates passed twice collapse into one set entry, so each candidate is
            // verified at most once.
            subjectCaCerts.add(caCert)
        }
        this.caCertsByPrincipal = caCertsByPrincipal
    }

    override fun findIssuer(cert: X509Certificate): X509Certificate? {
        val issuer = cert.issuerX500Principal
        // An issuer with no matching subject returns null without attempting any signature check.
        val subjectCaCerts = caCertsByPrincipal[issuer] ?: return null

        for (caCert in subjectCaCerts) {
            val publicKey = caCert.publicKey
            // Any exception from verify, such as a bad signature or an unsupported key, is
            // swallowed and the next same-subject CA is tried. Null results only when none verify.
            try {
                cert.verify(publicKey)
                return caCert
            } catch (e: Exception) {
            }
        }

        return null
    }

    override fun equals(other: Any?): Boolean {
        return other === this || other is CertificateTrustIndex &&
                other.caCertsByPrincipal == this.caCertsByPrincipal
    }

    override fun hashCode(): Int {
        return caCertsByPrincipal.hashCode()
    }
}
