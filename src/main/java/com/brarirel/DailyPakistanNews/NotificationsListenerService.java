/*
 * Empty GcmListenerService subclass; message handling is entirely inherited unchanged.
 */
package com.brarirel.DailyPakistanNews;

import com.google.android.gms.gcm.GcmListenerService;

public class NotificationsListenerService extends GcmListenerService {

}
