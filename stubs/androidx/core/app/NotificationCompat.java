// Stand-in for androidx.core.app.NotificationCompat (AndroidX core), which the package
// registries here do not serve: its Builder over android.app.Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.content.Context;

public class NotificationCompat {

    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public Notification build() {
            return builder.build();
        }
    }
}
