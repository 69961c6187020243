/*
 * Indexes CA certificates by subject name and finds which of them signed a given child
 * certificate. The constructor groups the CAs into insertion-ordered sets keyed by subject
 * principal. findIssuer looks up the child's issuer principal there and tries each candidate's
 * public key in turn. Equality and hash code depend only on that map.
 */
package app.cert;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import javax.security.auth.x500.X500Principal;

import checks.Preconditions;

public final class CertificateChain implements IssuerLookup {
  public final LinkedHashMap issuerMap;

  public CertificateChain(X509Certificate... caCerts) {
      // CAs that share one subject land in the same set; a certificate passed twice is stored
      // once, since X509Certificate equality compares encoded forms.
      LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>> issuerMap = new LinkedHashMap<X500Principal, LinkedHashSet<X509Certificate>>();
      for (X509Certificate caCert : caCerts) {
        X500Principal subject = caCert.getSubjectX500Principal();
        LinkedHashSet<X509Certificate> certSet = issuerMap.get(subject);
        if (certSet == null) {
          certSet = new LinkedHashSet<X509Certificate>();
          issuerMap.put(subject, certSet);
        }
        certSet.add(caCert);
      }
    this.issuerMap = issuerMap;
  }

  @Override
  public X509Certificate findIssuer(X509Certificate childCert) {
    X500Principal issuerPrincipal = childCert.getIssuerX500Principal();
    LinkedHashSet<X509Certificate> caCerts = (LinkedHashSet) issuerMap.get(issuerPrincipal);
    // No CA has that subject name; the result is null, the same as when no candidate verifies.
    if (caCerts == null) {
      return null;
    }
    // The issuer is the first CA whose public key verifies the child's signature.
    for (X509Certificate caCert : caCerts) {
      try {
        childCert.verify(caCert.getPublicKey());
        return caCert;
      } catch (Exception e) {
        // Not signed by this CA; try the next one.
      }
    }
    // Candidates with the right name existed, but none of their keys verified the signature.
    return null;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    return
        other instanceof CertificateChain &&
      Preconditions.areEqual(((CertificateChain)
      other).issuerMap, issuerMap);
  }

  @Override
  public int hashCode() {
    return issuerMap.hashCode();
  }
}
