package unnamed;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.security.auth.x500.X500Principal;

public final class CertHostnameVerifier implements HostnameVerifier {
  public static final CertHostnameVerifier INSTANCE = new CertHostnameVerifier();

  public static final Pattern IPV_ADDRESS_PATTERN = Pattern.compile( ( "([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)" ) );

  /**
   * Returns a list of subject-alt names for a certificate of a particular
   * type. If there are none or they cannot be parsed, an empty list is returned.
   */
  public static List<String> getSubjectAltNames(X509Certificate cert, int type) {
    List<String> result = new ArrayList<String>();
    try {
      Collection<List<?>> subjectAltNames = cert.getSubjectAlternativeNames();
      if (subjectAltNames == null) {
        return Collections.emptyList();
      }
      for (List<?> subjectAltName : subjectAltNames) {
        // Each entry is a [type, value] list; shorter or null entries are skipped.
        if (subjectAltName == null || subjectAltName.size() < 2) {
          continue;
        }
        Integer altNameType = (Integer) subjectAltName.get(0);
        if (altNameType == null || altNameType != type) {
          continue;
        }

        // For dNSName (2) and iPAddress (7) entries, the JDK returns the value as a String.
        String altName = (String) subjectAltName.get(1);
        if (altName != null) {
          result.add(altName);
        }
      }
      return result;
    } catch (CertificateParsingException e) {
      // A parse failure looks the same as having no names, so DNS matching then falls back to the
      // common name.
      return Collections.emptyList();
    }
  }

  /**
   * Returns true if {@code hostname} is actually an ipv4 or ipv6 address.
   */
  public static boolean isIpAddress(String hostname) {
    return IPV_ADDRESS_PATTERN.matcher(hostname).matches();
  }

  /**
   * Returns true iff {@code hostname} matches the domain name {@code template}.
   *
   * @param hostname lower-case host name.
   * @param template domain name pattern from certificate. May be a wildcard pattern such as
   *     {@code "*.android.com"}.
   */
  public final boolean matchesDns(String hostname, String template) {
    // Basic sanity checks
    if (hostname == null || hostname.length() == 0 || hostname.startsWith(".")
        || hostname.endsWith("..")) {
      // Invalid domain name
      return false;
    }
    if (template == null || template.length() == 0 || template.startsWith(".")
        || template.endsWith("..")) {
      // Invalid domain name
      return false;
    }
    // Normalize hostname and template. The normalized hostname always has a
    // trailing '.'.
    if (!hostname.endsWith(".")) {
      // The trailing dot makes "a.com" and "a.com." compare equal.
      hostname += ".";
    }
    if (!template.endsWith(".")) {
      template += ".";
    }
    // The hostname and template are now normalized with 1 trailing dot and
    // converted to lower case.
    template = template.toLowerCase(Locale.US);
    // Template does not contains any wildcard => template must be equal to
    // hostname (compare normalized).
    if (template.indexOf('*') == -1) {
      // With no wildcard, this is an exact comparison of the normalized, lower-case strings.
      return hostname.equals(template);
    }
    // A template with wildcard character must start with "*." to be valid.
    if (!template.startsWith("*.")) {
      return false;
    }
    // There must be only one wildcard character in the template.
    if (template.indexOf('*', 1) != -1) {
      return false;
    }
    // At this point, the template is normalized, valid and contains only one
    // wildcard character. The wildcard may only stand for the first label.
    if (hostname.length() < template.length()) {
      // The wildcard must cover at least one character, so a shorter hostname can never match.
      return false;
    }
    // A bare "*." would otherwise match every single-label host.
    if ("*.".equals(template)) {
      return false;
    }
    // The suffix keeps its leading dot; for example, "*.android.com." becomes ".android.com.".
    String suffix = template.substring(1);
    if (!hostname.endsWith(suffix)) {
      return false;
    }
    int suffixStartIndexInHostname = hostname.length() - suffix.length();
    return suffixStartIndexInHostname <= 0 ||
            hostname.lastIndexOf('.', suffixStartIndexInHostname - 1) == -1;
  }

  /**
   * Returns {@code true} if the given host name matches the certificate or {@code false} otherwise.
   */
  public boolean matchesCertificate(String host, X509Certificate cert) {
    // Anything the IP pattern accepts is checked only against IP subject-alt names, never against
    // DNS names or the common name.
    return isIpAddress(host) ? matchesIpAddress(host, cert) : matchesDnsName(host, cert);
  }

  public final boolean matchesDnsName(String host, X509Certificate cert) {
    boolean hasDns = false;
    // Lower-casing here satisfies the precondition of matchesDns.
    host = host.toLowerCase(Locale.US);
    // 2 is the dNSName subject-alt name type
    for (String altName : getSubjectAltNames(cert, 2)) {
      // Any DNS name, even one that does not match, blocks the common-name fallback.
      hasDns = true;
      if (matchesDns(host, altName)) {
        return true;
      }
    }
    if (!hasDns) {
      // No DNS subject-alt names: fall back to the subject's common name.
      X500Principal subjectPrincipal = cert.getSubjectX500Principal();
      DistinguishedName dName = new DistinguishedName(subjectPrincipal);
      String cn = dName.getAttribute("cn");
      if (cn != null) {
        // The common name is used only when the certificate has no DNS subject-alt names.
        return matchesDns(host, cn);
      }
    }
    return false;
  }

  /**
   * Returns {@code true} iff the given IP address matches the certificate or {@code false} otherwise.
   */
  public final boolean matchesIpAddress(String ipAddress, X509Certificate cert) {
    // 7 is the iPAddress subject-alt name type
    for (String altName : getSubjectAltNames(cert, 7)) {
      // This is a plain string comparison, so two spellings of the same address do not match.
      if (ipAddress.equalsIgnoreCase(altName)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean verify(String hostname, SSLSession session) {
    try {
      // Only the first (leaf) certificate is checked. An unverified peer raises an SSLException
      // and yields false.
      return matchesCertificate(hostname, (X509Certificate) session.getPeerCertificates()[0]);
    } catch (SSLException e) {
      return false;
    }
  }
}
