/*
 * Apache HttpClient redirect strategy that checks each redirect target for SSRF before building
 * the follow-up request, with the check itself supplied by subclasses. An SSRFChecker must be
 * given through init before getRedirect runs; getRedirect resolves the Location URI, calls
 * checkSSRFAttack on it, then picks the follow-up request method.
 */
package com.alibaba.security.url.ssrf.http;

import com.alibaba.security.url.SSRFChecker;
import com.alibaba.security.util.AssertUtil;

import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.impl.client.DefaultRedirectStrategy;
import org.apache.http.protocol.HttpContext;

public abstract class AbstractSecurityRedirectStrategy
        extends DefaultRedirectStrategy
        implements SecurityRedirectStrategy {
    private final static Logger LOGGER
            = Logger.getLogger(AbstractSecurityRedirectStrategy.class.getName());

    protected SSRFChecker ssrfChecker;

    /**
     * Tells which SSRF check the subclass uses; set once by the constructor.
     */
    private CheckMethod checkMethod;

    AbstractSecurityRedirectStrategy(CheckMethod checkMethod) {
        // DefaultRedirectStrategy treats only GET, POST and HEAD requests as redirectable.
        super(new String[]{HttpGet.METHOD_NAME, HttpPost.METHOD_NAME, HttpHead.METHOD_NAME});
        this.checkMethod = checkMethod;
    }

    /**
     * Checks the redirect location for SSRF before building the follow-up request.
     *
     * @param request used to get the HTTP request method
     * @param response which contains the location header
     * @param context with redirect locations
     * @return the HTTP request for the subsequent redirection
     * @throws ProtocolException in case of any protocol violations
     */
    @Override
    public HttpUriRequest getRedirect(final HttpRequest request, final HttpResponse response, final HttpContext context) throws ProtocolException {
        // Fails before any redirect is followed if init was never called.
        AssertUtil.assertNotNull(this.ssrfChecker, "init method should be invoked before you using this strategy");
        final URI uri = getLocationURI(request, response, context);
        if (LOGGER.isLoggable(Level.FINE)) {
            LOGGER.fine("check ssrf attack: " + uri);
        }
        // The check runs before any follow-up request object is built.
        checkSSRFAttack(uri);
        final String method = request.getRequestLine().getMethod();
        if (method.equalsIgnoreCase(HttpHead.METHOD_NAME)) {
            return new HttpHead(uri);
        } else if (method.equalsIgnoreCase(HttpGet.METHOD_NAME)) {
            return new HttpGet(uri);
        } else {
            // Other methods such as POST keep their method and body only on 307; a 302 after a
            // POST becomes a GET to the new URI.
            final int status = response.getStatusLine().getStatusCode();
            return status == HttpStatus.SC_TEMPORARY_REDIRECT ?
                    RequestBuilder.copy(request).setUri(uri).build()
                    : new HttpGet(uri);
        }
    }

    /**
     * Subclass hook that applies its SSRF check to the resolved redirect URI.
     */
    abstract void checkSSRFAttack(URI uri);

    public void init(SSRFChecker ssrfChecker) {
        this.ssrfChecker = ssrfChecker;
    }

    public CheckMethod getCheckMethod() {
        return checkMethod;
    }

}
