/* Stand-in for the JPush SDK (not served by any registry): init, a stable registration id and the
 * tag calls. No push server is reached; the tags given are kept in memory and can be read back with
 * getTags() (stand-in only, for tests). */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public final class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static final Set<String> TAGS = new LinkedHashSet<>();
    private static String registrationId;
    private static boolean debugMode;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        getRegistrationID(context);
    }

    /** A registration id made once per install (kept in SharedPreferences when a context is given). */
    public static synchronized String getRegistrationID(Context context) {
        if (registrationId == null) {
            SharedPreferences prefs = context != null
                    ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
            String id = prefs != null ? prefs.getString("regid", null) : null;
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
                if (prefs != null) {
                    prefs.edit().putString("regid", id).apply();
                }
            }
            registrationId = id;
        }
        return registrationId;
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        synchronized (TAGS) {
            TAGS.clear();
            if (tags != null) {
                TAGS.addAll(tags);
            }
        }
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        synchronized (TAGS) {
            if (tags != null) {
                TAGS.addAll(tags);
            }
        }
    }

    /** Stand-in only: the tags kept so far. */
    public static Set<String> getTags() {
        synchronized (TAGS) {
            return Collections.unmodifiableSet(new LinkedHashSet<>(TAGS));
        }
    }
}
