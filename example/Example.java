import com.alibaba.security.SecurityToolImpl;
import com.alibaba.security.net.SecurityNetHooksProvider;
import com.alibaba.security.url.SSRFChecker;
import com.alibaba.security.url.SafeUrlChecker;
import com.alibaba.security.url.exception.SSRFUnsafeConnectionException;
import com.alibaba.security.url.safeurl.SafeUrlCheckerImpl;
import com.alibaba.security.url.ssrf.SSRFCheckerImpl;

import java.net.Socket;

/**
 * Calls the library's public classes as a caller would and prints what they return. How to run
 * it: see the README.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        escaping();
        urlSafety();
        masking();
        richtext();
    }

    /** Escaping, JSONP, entities, URL rebuilding, shell and path filters, CSRF tokens. */
    static void escaping() throws Exception {
    }

    /** Safe-URL allow list, SSRF pre-flight check, initialize(). */
    static void urlSafety() throws Exception {
        SafeUrlChecker safeUrl = SafeUrlCheckerImpl.SafeUrlCheckerHolder.instance;
        for (String url : new String[]{"https://www.example.com/a", "https://example.com.evil.org/", "/home",
                "//evil.org/", "javascript://example.com/%0aalert(1)"}) {
            System.out.println("safe url " + url + ": inWhiteList=" + safeUrl.inWhiteList(url)
                    + " strict=" + safeUrl.getSafeUrlWithStrictStrategy(url));
        }
        SSRFChecker ssrf = new SSRFCheckerImpl();
        for (String url : new String[]{"http://127.0.0.1:8080/admin", "http://localhost/", "http://169.254.169.254/",
                "http://[fd00::1]/", "http://198.51.100.7/"}) {
            System.out.println("ssrf pre-flight " + url + ": " + ssrf.checkUrlWithoutConnection(url));
        }
        new SecurityToolImpl().initialize();
        System.out.println("initialize(): net hooks installed " + SecurityNetHooksProvider.Registry.isInstalled());
        ssrf.startCustomNetHookWithExpirationCache("http://127.0.0.2:8080/");
        try {
            new Socket("127.0.0.2", 8080).close();
        } catch (SSRFUnsafeConnectionException e) {
            System.out.println("connect to 127.0.0.2:8080 refused before connecting: " + e.getMessage());
        }
    }

    /** Data masking. */
    static void masking() throws Exception {
    }

    /** Rich-text HTML filter. */
    static void richtext() throws Exception {
    }
}
