// Stand-in for the Android support library v4 (android.support.v4.app.NotificationCompat), written from this
// project's callers: GCMIntentService only constructs a Builder (and never uses it).
package android.support.v4.app;

import android.content.Context;

public class NotificationCompat {

    public static class Builder {
        public Builder(Context context) {
        }
    }
}
