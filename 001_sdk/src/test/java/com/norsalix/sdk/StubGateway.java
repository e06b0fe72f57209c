package com.norsalix.sdk;

import com.norsalix.sdk.base.Helpers;
import com.norsalix.sdk.models.Settings;
import com.norsalix.stubs.Gateway;

import java.io.IOException;

/**
 * Starts the stub gateway on a free loopback port and gives settings that reach it.
 */
public class StubGateway {

    public static Settings start() throws IOException {
        Settings settings = new Settings();
        settings.endpoint = "http://127.0.0.1:" + Gateway.start(0, "test-key", "test-secret").getAddress().getPort() + "/";
        settings.auth_key = "test-key";
        settings.auth_hash = Helpers.hash("test-secret");
        return settings;
    }

}
