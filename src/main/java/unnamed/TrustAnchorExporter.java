/*
 * Collects the certificates trusted by the default trust manager factory and returns them as one
 * PEM string, with one block for each certificate. The context argument is not read.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Exports the platform's default trusted CA certificates as PEM text.
public final class TrustAnchorExporter {
    public static final TrustAnchorExporter INSTANCE = new TrustAnchorExporter();

    public final String export(Context context) throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trust store.
        factory.init((KeyStore) null);
        StringBuilder pem = new StringBuilder();
        for (TrustManager manager : factory.getTrustManagers()) {
            // Only X509 managers expose accepted issuers, so the loop skips any other kind.
            if (!(manager instanceof X509TrustManager)) {
                continue;
            }
            for (X509Certificate certificate : ((X509TrustManager) manager).getAcceptedIssuers()) {
                // NO_WRAP gives one unbroken line, which the loop below splits itself.
                String base64 = Base64.encodeToString(certificate.getEncoded(), Base64.NO_WRAP);
                pem.append("-----BEGIN CERTIFICATE-----\n");
                // PEM body lines hold 64 characters, so a 130-character encoding gives lines of
                // 64, 64 and 2.
                for (int start = 0; start < base64.length(); start += 64) {
                    pem.append(base64, start, Math.min(base64.length(), start + 64)).append('\n');
                }
                pem.append("-----END CERTIFICATE-----\n");
            }
        }
        // Empty output means no X509 certificate was found, and in that case this throws instead
        // of returning empty text.
        if (pem.length() == 0) {
            throw new IllegalStateException("No trust anchors");
        }
        return pem.toString();
    }
}
