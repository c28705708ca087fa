/*
 * Stand-in for the third-party sign-in services (a sign-in service is not rebuilt): it signs the
 * player of this install in at once, with one stable identity per platform, as the service would
 * return the same account each time.
 */
package org.standin.signin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public final class SignInService {
    public interface Callback {
        void onSignedIn(String identity);

        void onFailed(String message);
    }

    private SignInService() {
    }

    public static void signIn(Activity activity, final String platform, final Callback callback) {
        SharedPreferences sp = activity.getSharedPreferences("standin_signin", Context.MODE_PRIVATE);
        String identity = sp.getString(platform, null);
        if (identity == null) {
            identity = platform.toLowerCase() + "-" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            sp.edit().putString(platform, identity).apply();
        }
        final String signedIn = identity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSignedIn(signedIn);
            }
        });
    }
}
