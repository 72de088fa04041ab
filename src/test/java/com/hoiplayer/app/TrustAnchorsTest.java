/*
 * Exercises the trust channel through the DeviceChannelTest call and start helpers. A null
 * argument exports the platform's default trust anchors as concatenated PEM, while arguments, an
 * unknown method, or a trust factory that cannot be created answer error strings instead.
 */
package com.hoiplayer.app;

import static com.hoiplayer.app.DeviceChannelTest.call;
import static com.hoiplayer.app.DeviceChannelTest.start;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.security.*;
import java.security.cert.CertificateFactory;
import java.util.Collections;
import javax.net.ssl.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrustAnchorsTest {
    static final String TRUST = "com.hoiplayer/trust";

    @Test
    public void exportsThePlatformTrustAnchorsAsPem() throws Exception {
        String pem = (String) call(start(null), TRUST, "exportDefaultTrustAnchors", null);
        // Parses the whole PEM back into certificates, so a malformed block would throw here.
        int count = CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(pem.getBytes())).size();
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        assertTrue(count > 1);
        // The export holds exactly as many certificates as the default X.509 trust manager accepts
        // as issuers.
        assertEquals(((X509TrustManager) factory.getTrustManagers()[0]).getAcceptedIssuers().length, count);
        // Splitting with limit -1 keeps a trailing empty piece, so the piece count minus one is
        // the number of BEGIN markers.
        assertEquals(count, pem.split("-----BEGIN CERTIFICATE-----\n", -1).length - 1);
    }

    @Test
    public void argumentsOrAFailingExportAnswerTrustUnavailable() {
        MainActivity activity = start(null);
        assertEquals("PLAYBACK_TRUST_UNAVAILABLE", call(activity, TRUST, "exportDefaultTrustAnchors", Collections.emptyMap()));
        assertEquals("notImplemented", call(activity, TRUST, "exportTrustAnchors", null));
        String algorithm = Security.getProperty("ssl.TrustManagerFactory.algorithm");
        // The default algorithm now names no provider, so creating the factory fails and the
        // export must report it; the finally block restores the old value for later tests.
        Security.setProperty("ssl.TrustManagerFactory.algorithm", "NoSuchAlgorithm");
        try {
            assertEquals("PLAYBACK_TRUST_UNAVAILABLE", call(activity, TRUST, "exportDefaultTrustAnchors", null));
        } finally {
            Security.setProperty("ssl.TrustManagerFactory.algorithm", algorithm);
        }
    }
}
