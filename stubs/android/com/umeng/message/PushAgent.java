/* Stand-in for the Umeng push SDK (com.umeng.message.PushAgent, not on Maven Central): only what this app calls. No push server is
   contacted; the device token is generated locally once and kept in the app's preferences, so it stays the same on this device.
   Messages are handed with UmengBaseIntentService.deliverMessage to the service class the app registered here. */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private String registrationId;
    Class<? extends UmengBaseIntentService> pushIntentServiceClass;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void onAppStart() {
    }

    /** The app's own service that receives push messages in place of the SDK's default handling. */
    public void setPushIntentServiceClass(Class<? extends UmengBaseIntentService> serviceClass) {
        pushIntentServiceClass = serviceClass;
    }

    public synchronized String getRegistrationId() {
        if (registrationId == null) {
            SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
            registrationId = prefs.getString("device_token", null);
            if (registrationId == null) {
                registrationId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("device_token", registrationId).apply();
            }
        }
        return registrationId;
    }
}
