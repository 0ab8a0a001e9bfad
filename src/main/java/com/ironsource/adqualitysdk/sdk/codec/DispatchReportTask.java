/*
 * Saves one StoredAction for ActionDispatcher.postAction on the store's handler. It first reads a
 * count under a prefixed decoded key. Only when that count is at most timeoutMs does it build the
 * entry key, serialize the action to JSON, log an event and put the JSON into the store. An empty
 * key is logged as an error and ends the task, and a JSON failure ends it silently; both skip the
 * callback. A count above the limit skips saving but still runs the callback.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.json.JSONException;

final class DispatchReportTask extends SafeRunnable {

    private ActionDispatcher outer;
    private StoredAction data;
    private SafeRunnable callback;

    /**
     * In decodeString every output char becomes source char + offset - 87.
     */
    private static int limitB = 53 + 34;
    DispatchReportTask(ActionDispatcher dispatcher, StoredAction data, SafeRunnable callback) {
        this.outer = dispatcher;
        this.data = data;
        this.callback = callback;

    }

    @Override
    public final void runSafely() {

        final int count = this.outer.host.count(this.outer.withPrefix(decodeString("", (ViewConfiguration.getEdgeSlop() >> 16) + 1, (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1, false, TextUtils.indexOf("", "", 0) + 129).intern()));

        // Example: a count of 10000 proceeds to save, while 10001 jumps straight to the callback.
        if (count <= this.outer.timeoutMs) {

            String key = this.outer.buildKey(this.data);
            // The key is the prefix plus the action id, so it is empty only when both are empty
            // strings.
            if (TextUtils.isEmpty(key)) {
                String identifier = this.outer.buildIdentifier();

                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Each ternary turns a runtime platform reading into -1, 0 or 1 before it adjusts
                // a decode parameter.
                String message = decodeString("", globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1, 13 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1), true, 186 - Color.blue(0)).intern();
                int rotation = (android.os.Process.myTid() >> 22) + 3;
                int length = 45 - View.resolveSize(0, 0);
                float pointLength = PointF.length(0.0F, 0.0F);

                ErrorLogger.log(identifier, message, decodeString("", rotation, length, true, (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 176).intern(), true);
                // Returning here also skips the callback, so the caller hears nothing when the key
                // is empty.
                return;

            }

            String json;
            try {
                json = this.data.toJson().toString();

            } catch (JSONException e) {
                // A serialization failure stores nothing, logs nothing and skips the callback.
                return;

            }

            String identifier = this.outer.buildIdentifier();
            int rotation = (ViewConfiguration.getWindowTouchSlop() >> 8) + 1;
            int length = 12 - (KeyEvent.getMaxKeyCode() >> 16);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            // The event is logged with the serialized JSON attached, before the store write.
            ErrorLogger.logEvent(identifier, decodeString("", rotation, length, true, (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 185).intern(), decodeString("", 11 - TextUtils.getOffsetAfter("", 0), 14 - TextUtils.lastIndexOf("", '0', 0, 0), false, 180 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern(), json, true);
            this.outer.host.put(key, json);

        }

        // Reached after a successful save, or when the count was above the limit.
        if (this.callback != null) {
            Threads.runCallback(this.callback);
        }

    }

    // Decodes an obfuscated string constant: shifts each char, then optionally rotates and reverses the result.
    private static String decodeString(String source, int rotation, int length, boolean reverse, int offset) {
        // The source must be non-null and hold at least length chars, since indexes 0 to length-1
        // are read.
        char[] charArray = source != null ? source.toCharArray() : null;
        synchronized(ShiftDecodeState.lock) {
            char[] decoded = new char[length];

            ShiftDecodeState.index = 0;
            while (ShiftDecodeState.index < decoded.length) {

                ShiftDecodeState.current = charArray[ShiftDecodeState.index];
                decoded[ShiftDecodeState.index] = (char) (ShiftDecodeState.current + offset);
                decoded[ShiftDecodeState.index] = (char) ((int) decoded[ShiftDecodeState.index] - limitB);
                ++ShiftDecodeState.index;

            }

            // Rotates left by rotation places, which must not exceed length, e.g. with length 5
            // and rotation 2, "abcde" becomes "cdeab".
            if (rotation > 0) {
                ShiftDecodeState.rotation = rotation;
                char[] tempArr = new char[length];

                System.arraycopy(decoded, 0, tempArr, 0, decoded.length);
                System.arraycopy(tempArr, 0, decoded, length - ShiftDecodeState.rotation, ShiftDecodeState.rotation);
                System.arraycopy(tempArr, ShiftDecodeState.rotation, decoded, 0, length - ShiftDecodeState.rotation);
            }

            // Reversal runs after rotation, e.g. "cdeab" becomes "baedc".
            if (reverse) {
                char[] tempArr = new char[length];

                ShiftDecodeState.index = 0;
                while (ShiftDecodeState.index < tempArr.length) {

                    tempArr[ShiftDecodeState.index] = decoded[decoded.length - ShiftDecodeState.index - 1];
                    ++ShiftDecodeState.index;

                }

                return new String(tempArr);

            } else {
                return new String(decoded);

            }

        }

    }

}
