// Stand-in for Crashlytics Answers: keeps logged events in memory and writes them to the log.
package com.crashlytics.android.answers;

import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public class Answers {
    private static final Answers INSTANCE = new Answers();
    private final List<CustomEvent> events = new ArrayList<>();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        events.add(event);
        Log.i("Answers", event.toString());
    }

    public List<CustomEvent> getLoggedEvents() {
        return events;
    }
}
