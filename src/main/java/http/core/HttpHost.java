package http.core;

import org.apache.http.util.Args;
import org.apache.http.util.LangUtils;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Locale;

/**
 * Holds an HTTP host. This class is immutable and thread safe.
 */
public final class HttpHost implements Serializable, Cloneable {

    /**
     * The default scheme is "http".
     */
    public static final String DEFAULT_SCHEME_NAME = "http";

    /** The host to use. */
    protected final String hostName;

    /** The lowercase host, for {@link #equals} and {@link #hashCode}. */
    protected final String lowercaseHostName;

    /** The port to use. */
    protected final int port;

    /** The scheme (lowercased) */
    protected final String schemeName;

    /** The address; never set by these constructors. */
    protected final InetAddress address;


    /**
     * Constructs a host from a hostname or IP address and the default scheme.
     *
     * @param hostname  the hostname or IP address in text form
     * @param port      the port number, or <code>-1</code> to indicate
     *                  the scheme's default port number
     */
    public HttpHost(String hostname, int port) {
        this(hostname, port, null);
    }

    /**
     * Constructs a host from a hostname or IP address, port, and scheme.
     *
     * @param hostname  the hostname (IP or DNS name)
     * @param port      the port number. <code>-1</code> indicates the
     *                  scheme's default port number.
     * @param scheme    the name of the scheme.
     *                  <code>null</code> indicates the
     *                  {@link #DEFAULT_SCHEME_NAME default scheme}
     */
    public HttpHost(String hostname, int port, String scheme) {

        // The lower-case copy is computed once so that equals() and hashCode() ignore host case.
        this.hostName = Args.notBlank(hostname, "Host name");
        // Locale.ENGLISH keeps case mapping independent of the device locale; under a Turkish
        // locale "I" would become a dotless i.
        this.lowercaseHostName = hostname.toLowerCase(Locale.ENGLISH);
        if (scheme != null) {
            this.schemeName = scheme.toLowerCase(Locale.ENGLISH);
        } else {
            // A null scheme becomes "http"; any other scheme is stored in lower case.
            this.schemeName = DEFAULT_SCHEME_NAME;
        }

        // -1 means the scheme's default port and is left out of toURI() and toHostString().
        this.port = port;
        this.address = null;
    }

    /**
     * @return the host name
     */
    public String getHostName() {
        return this.hostName;
    }

    /**
     * @return the port number
     */
    public int getPort() {
        return this.port;
    }

    /**
     * @return the scheme name
     */
    public String getSchemeName() {
        return this.schemeName;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toURI() {
        final StringBuilder buf = new StringBuilder();
        buf.append(this.schemeName);
        buf.append("://");
        buf.append(this.hostName);
        if (this.port != -1) {
            buf.append(':');
            buf.append(Integer.toString(this.port));
        }
        return buf.toString();
    }

    public String toHostString() {
        if (this.port != -1) {
            // The extra 6 chars allow for ':' plus a port of up to five digits, for example
            // ":65535".
            return new StringBuilder(this.hostName.length() + 6)

                    .append(this.hostName)
                    .append(":")
                    .append(Integer.toString(this.port)).toString();
        } else {
            return this.hostName;
        }
    }

    @Override
    public String toString() {
        return toURI();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HttpHost)) {
            return false;
        }
        final HttpHost that = (HttpHost) obj;
        // Host case is ignored but scheme and port must match, so "HOST:80" equals "host:80" but
        // not "host:-1".
        return this.lowercaseHostName.equals(that.lowercaseHostName)
                && this.port == that.port
                && this.schemeName.equals(that.schemeName);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals(), so equal hosts always have equal hash codes.
        int hash = 17;
        hash = LangUtils.hashCode(hash, this.lowercaseHostName);
        hash = LangUtils.hashCode(hash, this.port);
        hash = LangUtils.hashCode(hash, this.schemeName);
        return hash;
    }
}
