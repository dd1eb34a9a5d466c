/*
 * Loads a BKS key store from a stream and builds, once in the constructor, a map from each
 * certificate's subject to that certificate. findIssuer uses the map to find the signer of a given
 * certificate and verify it. matchesKnownKey checks whether a certificate's public key equals the
 * key of the stored certificate with the same subject. Any key store error is rethrown as an
 * AssertionError.
 */
package security;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * Indexes the certificates of a BKS key store by their subject.
 */
public class CertificateStore {
	public final HashMap<Principal, X509Certificate> certsBySubject;
	public final KeyStore keyStore;
	public CertificateStore(InputStream bis, String password) {
		KeyStore ks = loadKeyStore(bis, password);
		certsBySubject = indexBySubject(ks);
		keyStore = ks;
	}
	/**
	 * Returns null when no stored certificate has the issuer's name, when that match has the
	 * certificate's own subject, or when the signature fails to verify with the issuer's public
	 * key.
	 */
	public X509Certificate findIssuer(X509Certificate cert) {
		X509Certificate issuer = certsBySubject.get(cert.getIssuerX500Principal());
		if (issuer == null) {
			return null;
		}
		// A self-signed certificate has no separate issuer
		if(issuer.getSubjectX500Principal().equals(cert.getSubjectX500Principal())) {
			return null;
		}
		try {
			// Verify the certificate against the issuer's key
			cert.verify(issuer.getPublicKey());
			return issuer;
		} catch (GeneralSecurityException ex) {
			return null;
		}
	}
	public final KeyStore loadKeyStore(InputStream bis, String passphrase) {
		try {
			KeyStore keyStore = KeyStore.getInstance("BKS");
			bis = new BufferedInputStream(bis);
			try {
				keyStore.load(bis, passphrase.toCharArray());
			} finally {
				// Closed in finally so the stream is released even when load throws.
				bis.close();
			}
			return keyStore;
		} catch (KeyStoreException ex) {
			throw new AssertionError(ex);
		} catch (NoSuchAlgorithmException ex) {
			throw new AssertionError(ex);
		} catch (CertificateException ex) {
			throw new AssertionError(ex);
		} catch (IOException ex) {
			throw new AssertionError(ex);
		}
	}
	public final HashMap<Principal, X509Certificate> indexBySubject(KeyStore ks) {
		try {
			HashMap<Principal, X509Certificate> map = new HashMap<Principal, X509Certificate>();
			for (Enumeration<String> aliasesEnum = ks.aliases(); aliasesEnum.hasMoreElements();) {
				String alias = aliasesEnum.nextElement();
				X509Certificate cert = (X509Certificate) ks.getCertificate(alias);
				// Aliases without a certificate are skipped, and when two certificates share a
				// subject the one enumerated later replaces the earlier.
				if (cert != null)
					map.put(cert.getSubjectX500Principal(), cert);
			}
			return map;
		} catch (KeyStoreException ex) {
			throw new AssertionError(ex);
		}
	}
	public boolean matchesKnownKey(X509Certificate cert) {
		Certificate trusted = certsBySubject.get(cert.getSubjectX500Principal());
		return trusted != null && trusted.getPublicKey().equals(cert.getPublicKey());
	}
}
