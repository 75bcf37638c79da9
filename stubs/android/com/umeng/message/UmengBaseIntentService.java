/* Stand-in for the Umeng push SDK's UmengBaseIntentService (not on Maven Central): an IntentService whose intents are handed to
   onMessage. deliverMessage plays the push host: it gives a message (Umeng message JSON, read by the app from the "body" extra)
   to the subclass the app registered with PushAgent.setPushIntentServiceClass, the way the SDK would. */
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

    /** Hands one push message (Umeng message JSON) to the app's registered service class, on the calling thread; with none
     *  registered no class of the app hears of it. */
    public static void deliverMessage(Context context, String messageJson) throws Exception {
        Class<? extends UmengBaseIntentService> serviceClass = PushAgent.getInstance(context).pushIntentServiceClass;
        if (serviceClass == null) {
            return;
        }
        UmengBaseIntentService service = serviceClass.getDeclaredConstructor().newInstance();
        service.attachBaseContext(context.getApplicationContext());
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra("body", messageJson);
        service.onHandleIntent(intent);
    }
}
