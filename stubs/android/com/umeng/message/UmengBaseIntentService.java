/* Stand-in for the Umeng push SDK's UmengBaseIntentService (not on Maven Central): an IntentService whose intents are handed to
   onMessage. deliverMessage plays the push host: it gives a message (Umeng message JSON, read by the app from the "body" extra)
   to the app's subclass the way the SDK would. */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        onMessage(this, intent);
    }

    public abstract void onMessage(Context context, Intent intent);

    /** Hands one push message (Umeng message JSON) to the app's service class, on the calling thread. */
    public static void deliverMessage(Context context, Class<? extends UmengBaseIntentService> serviceClass, String messageJson)
            throws Exception {
        UmengBaseIntentService service = serviceClass.getDeclaredConstructor().newInstance();
        service.attachBaseContext(context.getApplicationContext());
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra("body", messageJson);
        service.onHandleIntent(intent);
    }
}
