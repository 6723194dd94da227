package com.lannorex.iab;

/**
 * Exception thrown when Base64 decoding fails.
 */
public class Base64DecoderException extends Exception {
    /**
     * Fixed so serialized instances stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public Base64DecoderException(String s) {
        super(s);
    }
}
