/* Stand-in for the JPush SDK (not served by any registry): the service apps extend to host the push
 * connection. Nothing connects here, so it does nothing and does not bind. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
