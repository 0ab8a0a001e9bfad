/*
 * Adapts a SafeRunnable to a Choreographer frame callback, so FrameLoopTask can run itself on each
 * frame. doFrame runs the task at once through Threads.runNow. Any throwable is caught and logged
 * through ErrorLogger.logException with a decoded tag and message, so a failing frame does not
 * propagate into Choreographer. decodeString picks one of three input forms by the static flags
 * and reads its input back to front.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import android.text.TextUtils;
import android.view.Choreographer;
import android.view.ViewConfiguration;

final class FrameCallbackImpl implements Choreographer.FrameCallback {
    private SafeRunnable task;

    /**
     * useBytes is checked first, and while it is true the bytes argument must be non-null.
     * useChars is consulted only when useBytes is false, and the int codes are used when both are
     * false.
     */
    private static boolean useBytes = true;
    private static boolean useChars = true;
    /**
     * Each decoded char is an entry of this table minus shiftValue, so every computed index must
     * fall inside it.
     */
    private static char[] table = {};
    private static int shiftValue = 290;
    FrameCallbackImpl(SafeRunnable task) {
        this.task = task;

    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        try {
            Threads.runNow(this.task);
        } catch (Throwable e) {
            String tag = decodeString(TextUtils.getCapsMode("", 0, 0) + 127, null, null, "").intern();
            float scrollFriction = ViewConfiguration.getScrollFriction();
            // The shift argument comes from a sign test on the scroll friction, giving -1, 0 or 1
            // added to 126.
            ErrorLogger.logException(tag, decodeString((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 126, null, null, "").intern(), e, false);

        }

    }

    // Decodes an obfuscated string constant by reading table entries in reverse order.
    private static String decodeString(int shift, String chars, int[] codes, String bytes) {
        try {
            byte[] byteValues;
            char[] charValues;

            if (bytes != null) {
                // getBytes with a charset name can throw UnsupportedEncodingException; the outer
                // catch rethrows it unchanged.
                byteValues = bytes.getBytes("");

            } else {
                byteValues = null;

            }

            if (chars != null) {
                charValues = chars.toCharArray();

            } else {
                charValues = null;

            }

            synchronized (ReverseDecodeState.lock) {

                char[] lookup = table;
                int base = shiftValue;
                if(useBytes) {
                    ReverseDecodeState.length = byteValues.length;

                    char[] decoded = new char[ReverseDecodeState.length];
                    ReverseDecodeState.index = 0;
                    while (ReverseDecodeState.index < decoded.length) {
                        // Output position i reads byte length-1-i, so the input is reversed, and
                        // the table index is the signed byte plus shift. For example, bytes {3, 7}
                        // with shift 1 read table[8] and then table[4].
                        decoded[ReverseDecodeState.index] = (char) (lookup[0 + byteValues[ReverseDecodeState.length - 1 - ReverseDecodeState.index] + shift] - base);
                        ++ReverseDecodeState.index;
                    }
                    return new String(decoded);
                } else {
                    if (useChars) {

                        ReverseDecodeState.length = charValues.length;
                        char[] decoded = new char[ReverseDecodeState.length];

                        ReverseDecodeState.index = 0;
                        while (ReverseDecodeState.index < decoded.length) {
                            // The char and int paths subtract shift from each value, whereas the
                            // byte path adds it.
                            decoded[ReverseDecodeState.index] = (char) (lookup[charValues[ReverseDecodeState.length - 1 - ReverseDecodeState.index] - shift] - base);
                            ++ReverseDecodeState.index;

                        }
                        return new String(decoded);
                    } else {

                        ReverseDecodeState.length = codes.length;

                        char[] decoded = new char[ReverseDecodeState.length];
                        ReverseDecodeState.index = 0;
                        while (ReverseDecodeState.index < decoded.length) {
                            decoded[ReverseDecodeState.index] = (char) (lookup[codes[ReverseDecodeState.length - 1 - ReverseDecodeState.index] - shift] - base);
                            ++ReverseDecodeState.index;
                        }
                        return new String(decoded);
                    }
                }

            }

        } catch (Throwable ex) {
            // Any failure, including an index outside the table, leaves as its original throwable
            // type.
            throw sneakyThrow(ex);
        }

    }


    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the same throwable object is thrown without a
        // checked declaration. The RuntimeException return type lets callers write "throw
        // sneakyThrow(ex)".
        throw (T) thrown;
    }

}
