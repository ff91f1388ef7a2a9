package com.brireren.lotuspond;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Completes the host: Robolectric's package manager can't answer the SDK-sandbox question that
 * ActivityThread asks when an ActivityGroup (the home screen) starts its tab Activities. No app
 * here runs in the SDK sandbox, so the answer is no.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
