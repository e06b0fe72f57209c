package com.norsalix.sdk.models;

public class Settings {

    // Base URL that the service paths are appended to, for example "http://127.0.0.1:8900/"
    public String endpoint;
    public String auth_key;
    // MD5 hex of the merchant's secret
    public String auth_hash;
    public String environment;
    // Client name sent as the request's "from"; the request's own default stays when it is null
    public String sdk;

}
