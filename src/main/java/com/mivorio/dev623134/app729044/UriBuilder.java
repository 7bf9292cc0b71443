/*
 * Encodes a link character by character. Each code point is tested against the groups its flag
 * bits enable and is either copied or written as %XX for every UTF-8 byte, and the result is
 * parsed back into a Uri.
 */
package com.mivorio.dev623134.app729044;

import android.net.Uri;

import java.nio.charset.StandardCharsets;

/**
 * Makes a link fit to hand to another app: each character that the flags do not let through is
 * percent-encoded as UTF-8. Each flag lets one group of characters through.
 */
public final class UriBuilder {

    /** Letters, digits and "-._~". */
    public static final int ALLOW_UNRESERVED = 1;
    /** The delimiters that give a link its parts: ":/?#[]@!$&'()*+,;=". */
    public static final int ALLOW_RESERVED = 2;
    /** "%", so that escapes already in the link stay as they are. */
    public static final int ALLOW_ESCAPES = 4;
    /** "{}|\^`". */
    public static final int ALLOW_UNWISE = 8;
    /** The double quote and "<>". */
    public static final int ALLOW_QUOTES = 0x10;
    /** Letters beyond ASCII, which the receiving apps read as they are. */
    public static final int ALLOW_NON_ASCII = 0x20;

    /** A well-formed link goes through unchanged; spaces and the rest are encoded. */
    public static final int FLAGS_BASIC = ALLOW_UNRESERVED | ALLOW_RESERVED | ALLOW_ESCAPES;
    /** Store links also keep their letters beyond ASCII, as in a search. */
    public static final int FLAGS_MARKET = FLAGS_BASIC | ALLOW_NON_ASCII;

    /**
     * Group i is enabled by flag bit 1 << i, so this order must match the flag values from
     * ALLOW_UNRESERVED (1) to ALLOW_QUOTES (0x10). ALLOW_NON_ASCII has no group here.
     */
    private static final String[] GROUPS = {
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-._~",
        ":/?#[]@!$&'()*+,;=",
        "%",
        "{}|\\^`",
        "\"<>"
    };

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public static Uri build(Uri uri) {
        return build(uri, FLAGS_BASIC);
    }

    public static Uri build(Uri uri, int flags) {
        String link = uri.toString();
        StringBuilder built = new StringBuilder(link.length());
        // The index advances by the code point's char count, so a surrogate pair is tested and
        // encoded as one character.
        for (int i = 0; i < link.length(); ) {
            int codePoint = link.codePointAt(i);
            String character = new String(Character.toChars(codePoint));
            i += character.length();
            if (isAllowed(codePoint, flags)) {
                built.append(character);
            } else {
                for (byte b : character.getBytes(StandardCharsets.UTF_8)) {
                    // The mask after the shift undoes sign extension of the byte: é is C3 A9 in
                    // UTF-8 and becomes %C3%A9, and a space becomes %20.
                    built.append('%').append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
                }
            }
        }
        return Uri.parse(built.toString());
    }

    private static boolean isAllowed(int codePoint, int flags) {
        // Every code point from 0x80 up depends on ALLOW_NON_ASCII alone. A space or control
        // character is in no group and is always encoded.
        if (codePoint >= 0x80) {
            return (flags & ALLOW_NON_ASCII) != 0;
        }
        for (int group = 0; group < GROUPS.length; group++) {
            if ((flags & (1 << group)) != 0 && GROUPS[group].indexOf(codePoint) >= 0) {
                return true;
            }
        }
        return false;
    }
}
