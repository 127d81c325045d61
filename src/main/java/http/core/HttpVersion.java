/*
 * Defines HTTP protocol versions on top of ProtocolVersion with the shared constants HTTP_0_9,
 * HTTP_1_0 and HTTP_1_1. forVersion reuses those constants where possible and allocates a new
 * instance only for other versions.
 */
package http.core;

import java.io.Serializable;

import org.apache.http.ProtocolVersion;

public final class HttpVersion extends ProtocolVersion
        implements Serializable
{

    public static final String HTTP = "HTTP";
    public static final HttpVersion HTTP_0_9 = new HttpVersion(0, 9);
    public static final HttpVersion HTTP_1_0 = new HttpVersion(1, 0);
    public static final HttpVersion HTTP_1_1 = new HttpVersion(1, 1);

    public HttpVersion(int major, int minor)
    {
        super("HTTP", major, minor);
    }

    @Override
    public ProtocolVersion forVersion(int major, int minor)
    {
        ProtocolVersion ver = this;
        // Matching versions return this; for example, forVersion(1, 1) on HTTP_1_0 yields the
        // HTTP_1_1 constant, while forVersion(2, 0) builds a new object.
        if ((major == this.major) && (minor == this.minor))
            ver = this;
        else if ((major == 1) && (minor == 0))
            ver = HTTP_1_0;
        else if ((major == 1) && (minor == 1))
            ver = HTTP_1_1;
        else if ((major == 0) && (minor == 9))
            ver = HTTP_0_9;
        else {
            ver = new HttpVersion(major, minor);
        }
        return ver;
    }
}
