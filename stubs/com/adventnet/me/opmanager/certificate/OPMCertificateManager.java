// Stand-in for OpManager OPMCertificateManager: trust-on-first-use of a peer's TLS certificate. The certificate the
// server at the URL presents is added to the JDK's trusted certificates for HTTPS connections of this JVM.
package com.adventnet.me.opmanager.certificate;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class OPMCertificateManager {
	private static final OPMCertificateManager instance = new OPMCertificateManager();
	private KeyStore trusted;

	public static OPMCertificateManager getInstance() {
		return instance;
	}

	public synchronized void trustCertificateFromURL(String url, boolean install) throws Exception {
		URL u = new URL(url);
		X509Certificate[][] seen = new X509Certificate[1][];
		SSLContext probe = SSLContext.getInstance("TLS");
		probe.init(null, new TrustManager[] {new X509TrustManager() {
			public void checkClientTrusted(X509Certificate[] chain, String auth) {
			}

			public void checkServerTrusted(X509Certificate[] chain, String auth) {
				seen[0] = chain;
			}

			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		}}, null);
		try (SSLSocket s = (SSLSocket) probe.getSocketFactory().createSocket(u.getHost(), u.getPort() < 0 ? 443 : u.getPort())) {
			s.startHandshake();
		}
		if (seen[0] == null || seen[0].length == 0) {
			throw new Exception("No certificate presented by " + url);
		}
		if (trusted == null) {
			trusted = KeyStore.getInstance(KeyStore.getDefaultType());
			try (InputStream in = new FileInputStream(System.getProperty("java.home") + File.separator + "lib" + File.separator + "security" + File.separator + "cacerts")) {
				trusted.load(in, null);
			}
		}
		trusted.setCertificateEntry(u.getHost() + ":" + u.getPort(), seen[0][0]);
		if (install) {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(trusted);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(null, tmf.getTrustManagers(), null);
			HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
		}
	}
}
