/*
 * Serves ActionDispatcher.postIntCallback on the store's handler. It counts the stored entries
 * under a prefixed key built from a decoded string, then passes the count to the caller's
 * IntResultCallback by handing a CountResultTask to Threads.runCallback. Its decodeString works
 * like the dispatcher's but XORs with its own seedA.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import android.view.View;

final class DispatchRefreshTask extends SafeRunnable {
    final ActionDispatcher.IntResultCallback callback;
    private ActionDispatcher outer;

    private static long seedA = 2111485326551991295L;


    DispatchRefreshTask(ActionDispatcher dispatcher, ActionDispatcher.IntResultCallback callback) {
        this.outer = dispatcher;
        this.callback = callback;

    }

    @Override
    public final void runSafely() {

        // The count is read here on the handler thread. The callback runs later on the thread
        // Threads.runCallback uses and gets the value captured now.
        int count = this.outer.host.count(this.outer.withPrefix(decodeString("", 54083 - View.resolveSize(0, 0)).intern()));
        Threads.runCallback(new CountResultTask(this, count));

    }

    // Decodes an obfuscated string constant.
    private static String decodeString(String source, int key) {
        // Output length equals source length; each char is XORed with index * key and with seedA.
        char[] charArray = source != null ? source.toCharArray() : null;
        String result;
        synchronized (XorDecodeState.lock) {
            XorDecodeState.key = key;
            char[] decoded = new char[charArray.length];
            XorDecodeState.index = 0;
            while (XorDecodeState.index < charArray.length) {
                decoded[XorDecodeState.index] = (char) (int) (charArray[XorDecodeState.index]
                        ^ XorDecodeState.index * XorDecodeState.key ^ seedA);
                XorDecodeState.index++;
            }
            result = new String(decoded);
        }
        return result;
    }
}
