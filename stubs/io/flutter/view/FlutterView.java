/* Stand-in for the Flutter engine's view (io.flutter.view.FlutterView) (outside code, not served): a plain replacement with only the members this app calls. */
package io.flutter.view;

import android.content.Context;
import android.view.View;

/** No Flutter engine exists here: an empty view that keeps the route it was asked to show. */
public class FlutterView extends View {
    private final String initialRoute;

    public FlutterView(Context context, String initialRoute) {
        super(context);
        this.initialRoute = initialRoute;
    }

    public String getInitialRoute() {
        return initialRoute;
    }
}
