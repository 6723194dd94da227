package com.lannorex.iab;

/** Represents exception thrown when something went wrong in in-app billing*/
public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    /**
     * The exception message is the result's message; r must not be null, since its message is read
     * here.
     */
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Get the iab result (error) that corresponds to this exception */
    public IabResult getResult() { return mResult; }
}
