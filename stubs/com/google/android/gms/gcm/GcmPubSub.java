package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for GCM's topic subscription, which no registry serves: there is no push server here,
 * so a subscription is only logged.
 */
public class GcmPubSub {
    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub();
    }

    /**
     * Only logs and never throws, while GCM's subscribe registers the token for the topic with its
     * server.
     */
    public void subscribe(String token, String topic, Bundle extras) throws java.io.IOException {
        Log.i("GcmPubSub", "subscribed " + token + " to " + topic);
    }
}
