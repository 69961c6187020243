package androidx.appcompat.widget;

import android.content.ContentResolver;
import android.os.Bundle;

import app.signature.HnLog;

/**
 * Sink for the records of blocked malicious calls. The app names no store to write them to, so
 * each record is logged.
 */
public final class InterceptRecorder {
    public static void record(ContentResolver resolver, Bundle record) {
        HnLog.warn("IntentPreventHandler", "malicious intent record: " + record);
    }
}
