// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: the
// error that every load reports, since this stand-in never has an ad.
package com.facebook.ads;

/**
 * Carries no error code or message here, unlike the SDK's AdError, which offers getErrorCode and
 * getErrorMessage.
 */
public class AdError {
    public static final AdError NO_FILL = new AdError();
}
