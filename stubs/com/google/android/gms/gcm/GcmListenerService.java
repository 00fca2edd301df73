/*
 * There is no onMessageReceived callback to override, unlike GCM's listener service.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for GCM's listener service, which no registry serves: a plain service that receives
 * nothing.
 */
public class GcmListenerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
