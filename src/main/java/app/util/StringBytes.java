package app.util;

import java.io.UnsupportedEncodingException;

import http.core.c_2;
import app.util.a_2;

public final class StringBytes
{
    public static String decodeAscii(byte[] input)
    {
        a_2.a(input, "Input");
        return decodeAscii(input, 0, input.length);
    }

    public static String decodeAscii(byte[] input, int offset, int length)
    {
        a_2.a(input, "Input");
        try
        {
            // Throws IndexOutOfBoundsException if offset and length reach past the array, so
            // callers must pass a range inside the input.
            return new String(input, offset, length, c_2.ASCII.name());
        }
        catch(UnsupportedEncodingException e)
        {
            throw new Error("ASCII not supported"); // won't happen
        }
    }

    public static byte[] encodeAscii(String input)
    {
        a_2.a((Object) input, "Input");
        try
        {
            return input.getBytes(c_2.ASCII.name());
        }
        catch(UnsupportedEncodingException e)
        {
            throw new Error("ASCII not supported"); // won't happen
        }
    }

    public static byte[] encodeWithCharset(String input, String charsetName)
    {
        a_2.a((Object) input, "Input");
        a_2.a(charsetName, "Charset");

        try
        {
            return input.getBytes(charsetName);
        }
        catch(UnsupportedEncodingException e)
        {
            // An unknown charset name falls back to the platform default, so the resulting bytes
            // can differ between devices and callers are not told.
            return input.getBytes(); // using default platform encoding
        }
    }
}
