/*
 * Base request body that carries the caller's language, the client tag and the SDK version, and
 * serializes itself through Helpers.
 */
package com.norsalix.sdk.base;

import java.util.Locale;

public class RequestBehaviour  {

    public String from;
    public String lang;
    public String env;
    public String sdk_version;

    public RequestBehaviour() {
        this.lang = Locale.getDefault().getLanguage();

        // Only "es" and "en" are kept, so a default locale language of "fr" becomes "es".
        if (!this.lang.equals("es") && !this.lang.equals("en")) {
            this.lang = "es";
        }

        this.from = "sdk-java";
        this.sdk_version = "2.0.9";
    }

    public String toJson() {
        return Helpers.objectToJson(this);
    }

}
