/*
 * Runs two Python scripts as child processes and reads the port each one prints. It publishes
 * these ports as system properties and installs a default TLS trust setup that accepts the sign-in
 * script's certificate. start() is synchronized and returns early once the service port property
 * exists, so the listener hook and a direct call can both invoke it. The certificate is read only
 * after the sign-in script has printed its port. The first HTTPS request follows the trust setup,
 * and the discovery URI is published last.
 */
package com.selrezo.rmclub;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Starts the club backend replacement (stubs/club_server.py) and the sign-in stand-in
 * (stubs/signin_server.py) on free loopback ports before the first test, and points the app's
 * settings at them. Surefire registers it as a listener; the start
 * command calls it directly.
 */
public class StubServers extends RunListener {

    @Override
    public void testRunStarted(Description description) throws Exception {
        start();
    }

    public static synchronized void start() throws IOException {
        // The service port property doubles as the "already started" flag.
        if (System.getProperty("rmclub.service.port") != null) {
            return;
        }
        int port = startPython("stubs/club_server.py");
        // Plain HTTP on localhost for the club backend; the three properties describe where it
        // listens.
        System.setProperty("rmclub.protocol", "http://");
        System.setProperty("rmclub.service.host", "localhost");
        System.setProperty("rmclub.service.port", String.valueOf(port));

        // An absolute path under the working directory, passed to the sign-in script and then read
        // back as the trusted certificate.
        File cert = new File(System.getProperty("user.dir"), "target/signin-cert.pem");
        int signInPort = startPython("stubs/signin_server.py", "--cert", cert.getPath());
        trust(cert);
        String discovery = "https://localhost:" + signInPort + "/.well-known/openid-configuration";
        // A first handshake here, before any Robolectric sandbox puts its Conscrypt provider first,
        // sets up the JDK's TLS classes with the JDK's own providers.
        HttpsURLConnection first = (HttpsURLConnection) new URL(discovery).openConnection();
        // Opening the input stream performs the handshake and the request, and the body is not
        // read.
        first.getInputStream().close();
        first.disconnect();
        // Set last, so the discovery URI is published only after a connection to it has succeeded.
        System.setProperty("rmclub.discovery.uri", discovery);
    }

    /**
     * The device's part: its trust store knows the sign-in stand-in's certificate (made when the
     * stand-in started), so AppAuth's https connections to it are accepted.
     */
    static void trust(File pem) throws IOException {
        try (InputStream in = new FileInputStream(pem)) {
            // An empty keystore of the default type that holds only the sign-in certificate, so
            // the trust managers built from it accept just that certificate.
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            store.load(null, null);
            store.setCertificateEntry("signin", CertificateFactory.getInstance("X.509").generateCertificate(in));
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, factory.getTrustManagers(), null);
            // Both the default SSLContext and the HttpsURLConnection default factory are replaced,
            // covering clients that use either one.
            SSLContext.setDefault(context);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (GeneralSecurityException e) {
            // Wrapped so that callers handle a single exception type.
            throw new IOException(e);
        }
    }

    /** Runs a stub script and returns the port it prints in its first line ("PORT n"). */
    static int startPython(String script, String... args) throws IOException {
        // The command is python3, then the script, then the extra arguments copied in from slot 2.
        String[] command = new String[args.length + 2];
        command[0] = "python3";
        command[1] = script;
        System.arraycopy(args, 0, command, 2, args.length);
        // stderr goes to the test output, while stdout stays piped so the port line can be read.
        Process process = new ProcessBuilder(command).directory(new File(System.getProperty("user.dir")))
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // The child is destroyed when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        // Blocks until the script prints its first line or closes stdout; null means it ended
        // before printing.
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.startsWith("PORT ")) {
            throw new IOException(script + " did not start: " + line);
        }
        // Skips the five characters of "PORT ", so "PORT 8123" gives 8123.
        return Integer.parseInt(line.substring(5).trim());
    }
}
