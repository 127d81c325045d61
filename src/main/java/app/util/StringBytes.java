/*
 * Converts between strings and bytes, mostly as ASCII. Each method rejects null input through Args
 * before converting, and encodeWithCharset falls back to the platform default charset when the
 * named one is unsupported.
 */
package app.util;

import java.io.UnsupportedEncodingException;

import org.apache.http.Consts;
import org.apache.http.util.Args;

public final class StringBytes
{
    public static String decodeAscii(byte[] input)
    {
        Args.notNull(input, "Input");
        // Delegates with offset 0 and length input.length, which covers the whole array.
        return decodeAscii(input, 0, input.length);
    }

    public static String decodeAscii(byte[] input, int offset, int length)
    {
        Args.notNull(input, "Input");
        try
        {
            // offset and length pick a slice, so offset 2 with length 3 decodes bytes 2 to 4;
            // out-of-range values make the String constructor throw.
            return new String(input, offset, length, Consts.ASCII.name());
        }
        catch(UnsupportedEncodingException e)
        {
            throw new Error("ASCII not supported"); // won't happen
        }
    }

    public static byte[] encodeAscii(String input)
    {
        Args.notNull(input, "Input");
        try
        {
            return input.getBytes(Consts.ASCII.name());
        }
        catch(UnsupportedEncodingException e)
        {
            throw new Error("ASCII not supported"); // won't happen
        }
    }

    public static byte[] encodeWithCharset(String input, String charsetName)
    {
        Args.notNull(input, "Input");
        // notEmpty rejects a null or empty charset name before getBytes receives it.
        Args.notEmpty(charsetName, "Charset");

        try
        {
            return input.getBytes(charsetName);
        }
        catch(UnsupportedEncodingException e)
        {
            return input.getBytes(); // using default platform encoding
        }
    }
}
