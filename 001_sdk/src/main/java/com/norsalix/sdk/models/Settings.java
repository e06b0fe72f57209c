package com.norsalix.sdk.models;

public class Settings {

    // e.g. "http://127.0.0.1:8900/"
    public String endpoint;
    public String auth_key;
    // MD5 hex of the merchant's secret
    public String auth_hash;
    public String environment;
    // Sent as the request's "from" when set
    public String sdk;

}
