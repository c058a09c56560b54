package gms;

import android.os.Bundle;
import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Play services, which hands out FCM registration tokens and is not on a
 * Robolectric device. This shadow of Rpc, firebase-messaging's one call into it, answers a token
 * request with a token made from the request's "appid" (the Firebase installation id) and a fresh
 * random part. robolectric.properties applies it to every Robolectric run.
 */
@Implements(value = Rpc.class, isInAndroidSdk = false)
public class ShadowRpc {
  @Implementation
  protected Task<Bundle> send(Bundle request) {
    Bundle reply = new Bundle();
    reply.putString("registration_id",
        request.getString("appid") + ":APA91b" + UUID.randomUUID().toString().replace("-", ""));
    return Tasks.forResult(reply);
  }
}
