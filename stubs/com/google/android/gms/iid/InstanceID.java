package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for GCM's instance id, which no registry serves: each token is made on the spot.
 */
public class InstanceID {
    public static InstanceID getInstance(Context context) {
        return new InstanceID();
    }

    /**
     * Returns a fresh random UUID on every call and ignores its arguments, while GCM's getToken
     * fetches a registration token from its server.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws java.io.IOException {
        return UUID.randomUUID().toString();
    }
}
