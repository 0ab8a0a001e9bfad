/*
 * Keeps serialized actions in an ActionStore and does all store work off the caller's thread. Each
 * public post method wraps its work in a runnable and posts it to ActionStore.getHandler(). Store
 * keys are the prefix followed by an action id. The task classes (DispatchItemsTask,
 * DispatchRefreshTask, DispatchReportTask) read host, timeoutMs and the key-building methods from
 * this instance, then return results through the two callback interfaces at the end.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import android.text.TextUtils;
import android.view.KeyEvent;

import java.util.List;

import org.json.JSONObject;

/**
 * Runs store operations on the store's handler and hands the results to callbacks.
 */
public final class ActionDispatcher {

    /**
     * Every character decodeString produces is XORed with this value, so changing it changes every
     * string this class decodes.
     */
    private static long seed = 6189795677607591342L;
    /**
     * DispatchReportTask saves only while its stored count is at most this value, e.g. a count of
     * 10000 still saves and 10001 does not.
     */
    final int timeoutMs = 10000;

    final ActionStore host;
    private final String name;
    private final String prefix;

    public ActionDispatcher(String name, String prefix, ActionStore host) {
        this(name, prefix, host, (byte) 0);
    }

    private ActionDispatcher(String name, String prefix, ActionStore host, byte marker) {
        this.prefix = prefix;
        this.name = name;
        this.host = host;
    }

    public static StoredAction parseResult(JSONObject serialized) {
        StoredAction result = new StoredAction(serialized);
        return result;
    }

    String withPrefix(String internalKey) {
        String key;
        String base = this.prefix;
        key = internalKey;
        // Plain concatenation, e.g. prefix "a_" and id "42" give the key "a_42".
        String result = base + key;
        return result;
    }

    String buildIdentifier() {
        // Both parts are built at runtime from decodeString with keys derived from platform calls;
        // intern() returns the pooled instance of each.
        String head = decodeString("", 32158 - TextUtils.lastIndexOf("", '0', 0, 0)).intern();
        String tail = this.name + decodeString("", (KeyEvent.getMaxKeyCode() >> 16) + 50411).intern();
        String first = head;
        String second = tail;
        String identifier = first + second;
        return identifier;
    }

    public void postCallback(final int key, final ItemsResultCallback callback) {
        DispatchItemsTask task = new DispatchItemsTask(this, key, callback);
        // Posting only queues the task on the handler's looper, so this returns before the store
        // is read and the callback fires later.
        ActionStore.getHandler().post(task);
    }

    public void postIntCallback(final IntResultCallback callback) {
        DispatchRefreshTask task = new DispatchRefreshTask(this, callback);
        ActionStore.getHandler().post(task);
    }

    public void postAction(final StoredAction data, final SafeRunnable callback) {
        DispatchReportTask dispatchCallback = new DispatchReportTask(this, data, callback);
        ActionStore.getHandler().post(dispatchCallback);
    }

    public void postReport(final StoredAction data) {
        SafeRunnable postCallback = new SafeRunnable() {
            @Override
            public final void runSafely() {
                // Removes the entry under the same prefixed key that DispatchReportTask writes
                // with, because both go through buildKey.
                host.remove(buildKey(data));
            }
        };
        ActionStore.getHandler().post(postCallback);
    }

    String buildKey(StoredAction data) {
        // Shared by the save and remove paths so that both compute the key the same way.
        return withPrefix(data.getId());
    }

    // Decodes an obfuscated string constant.
    private static String decodeString(String source, int key) {
        // Each output char is the input char XOR (index * key) XOR seed, cut to 16 bits by the
        // char cast. At index 0 the index term is zero. The shared XorDecodeState fields are
        // written only inside its lock, so concurrent decoders using that state do not interleave.
        char[] charArray = source != null ? source.toCharArray() : null;
        String result;
        synchronized (XorDecodeState.lock) {
            XorDecodeState.key = key;
            char[] decoded = new char[charArray.length];
            XorDecodeState.index = 0;
            while (XorDecodeState.index < charArray.length) {
                decoded[XorDecodeState.index] = (char) (int) (charArray[XorDecodeState.index]
                        ^ XorDecodeState.index * XorDecodeState.key ^ seed);
                XorDecodeState.index++;
            }
            result = new String(decoded);
        }
        return result;
    }

    public interface ItemsResultCallback {
        void onResults(List<StoredAction> results);
    }

    /**
     * Receives the entry count that DispatchRefreshTask reads from the store.
     */
    public interface IntResultCallback {
        void onResult(int value);
    }

}
