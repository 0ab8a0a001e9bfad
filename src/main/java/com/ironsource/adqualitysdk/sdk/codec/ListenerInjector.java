/*
 * Finds listener objects that Android views and MediaPlayer keep in non-public fields and swaps in
 * wrapper listeners that hold the found listener and a caller callback, so each event can also
 * reach the callback. View listeners are reached through the View's listener-info holder object;
 * MediaPlayer listeners are read and written directly on the player, bypassing its public setters.
 * Reflected Field handles are looked up lazily and cached in static fields, those for view
 * listeners under the ReflectionLock monitor. getRootViews also gets a root object from a static
 * no-argument method of a class looked up by name and lists the views it holds. Lookup failures
 * become null or empty results, mostly reported through ErrorReporter or ErrorLogger rather than
 * thrown.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.VideoView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Injects callback wrappers into view and media player listeners.
 *
 * <p>Provides utilities to wrap various types of listeners (click, touch,
 * media player events, etc.) with our callback wrappers.
 */
public final class ListenerInjector {
    /**
     * Counters updated throughout the class; every update takes a sum modulo 128, so both stay in
     * 0..127 and carry no data the methods return.
     */
    private static int sState = 0; private static int sSlot = 1;
    /**
     * Mixed into every character by decryptString; the cast to char there keeps only its low 16
     * bits.
     */
    private static final long sKey = 9131066964582012631L;
    /**
     * Source table for decodeString, which copies a slice of it chosen by the first two decode
     * parameters.
     */
    private static char[] sCharTable = {};
    /**
     * Class found by name in getRootViews; it stays cached even if the later invoke fails, so only
     * the call for the root object is retried then.
     */
    private static Class sTargetClass;
    /**
     * Object returned by the static method of sTargetClass; while it is null, getRootViews repeats
     * the lookup on each call.
     */
    private static Object sRootInstance;
    /**
     * Cached field of the root object holding its views; set in collectViews without taking
     * ReflectionLock.
     */
    private static Field childrenField;

    /**
     * View field holding the listener-info object; stays null while lookup fails, so each call
     * retries it.
     */
    private static Field listenerInfoField;

    /**
     * Field of the listener-info class holding the click listener; cached after the first
     * successful lookup.
     */
    private static Field clickListenerField;

    /**
     * Field of the listener-info class holding the touch listener; cached like clickListenerField.
     */
    private static Field touchListenerField;

    /**
     * Get all root {@link View}s through reflection.
     *
     * @return list of root views, or an empty list if they cannot be read.
     */
    public static List<View> getRootViews() {
        int next = sSlot + 81;
        int state = next % 128;
        sState = state;
        Throwable failure;
        // The labelled blocks route control: leaving lookup runs the class and instance lookup,
        // leaving resolved goes straight to collecting views, and leaving failed logs the caught
        // throwable and returns an empty list.
        failed: {
            resolved: {
                lookup: {
                    try {
                        // With no class cached, the lookup must run whatever sRootInstance holds.
                        if (sTargetClass == null) {
                            break lookup;
                        }
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                    state += 65;
                    sSlot = state % 128;
                    int stateParity = state % 2;
                    try {
                        if (stateParity == 0) {
                            ((ListenerInjector) null).superHashCode();
                            throw null;
                        }
                        // Both class and instance cached, so no reflective lookup is repeated on
                        // later calls.
                        if (sRootInstance != null) {
                            break resolved;
                        }
                    } catch (Throwable e) {
                        failure = e;
                        break failed;
                    }
                }
                try {
                    // Assigns the class before invoking its static no-argument method, so a throw
                    // from invoke still leaves sTargetClass set for the next call.
                    sRootInstance = (sTargetClass = Class.forName(decryptString("",
                            2521 - Color.blue(0)).intern()))
                            .getMethod(decodeString("", true,
                            new int[]{}).intern()).invoke(null);
                } catch (Throwable e) {
                    failure = e;
                    break failed;
                }
            }
            List<View> views;
            try {
                // Any exception here, including an unexpected field type handled inside
                // collectViews, ends in the same logging path below.
                views = collectViews(sTargetClass, sRootInstance);
            } catch (Throwable e) {
                failure = e;
                break failed;
            }
            int after = sState + 85;
            sSlot = after % 128;
            return views;
        }
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        // The key argument becomes 54751 when CPU time is positive; the message joins a fixed
        // decoded prefix with the failure's localized message.
        ErrorLogger.log(decryptString("",
                54752 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)).intern(),
                new StringBuilder()
                .append(decryptString("",
                31981 - (android.os.Process.myTid() >> 22)).intern()).append(failure.getLocalizedMessage()).toString());
        // A fresh mutable list is returned on every failure, so callers can modify it without
        // touching shared state.
        return new ArrayList<>();
    }

    /**
     * Get the click listener from the given view.
     */
    public static View.OnClickListener getClickListener(View view) {
        try {
            // A null holder means no listener has been stored on the view yet, which this method
            // reports as no listener.
            Object listenerInfo = getListenerInfo(view);
            if (null != listenerInfo) {
                Class clazz = listenerInfo.getClass();
                // The lock makes concurrent first calls look the field up once; a failed lookup
                // leaves it null so a later call tries again.
                synchronized (ReflectionLock.class) {
                    if (null == clickListenerField) {
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        clickListenerField = findField(clazz, decryptString("",
                                25634 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)).intern());
                    }
                }
                // If findField returned null, this get throws NullPointerException, which the
                // catch below turns into a null result.
                return (View.OnClickListener)clickListenerField.get(listenerInfo);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Wrap the click listener of the given view.
     */
    public static void wrapClickListener(View view, ClickWrapper.Callback callback) {
        int next = sSlot + 77;
        sState = next % 128;
        View.OnClickListener listener;
        if (next % 2 != 0) {
            listener = getClickListener(view);
            // Skipping a view that already holds a ClickWrapper keeps repeated calls from nesting
            // wrappers.
            boolean wrapped = listener instanceof ClickWrapper;
            int trap = 52 / 0;
            if (wrapped) {
                return;
            }
        } else {
            listener = getClickListener(view);
            if (listener instanceof ClickWrapper) {
                return;
            }
        }
        // A failed reflective read also gives null; the view keeps its own listener then.
        if (listener == null && view.hasOnClickListeners()) {
            return;
        }
        // setOnClickListener also makes the view clickable, so a view with no listener before
        // becomes clickable once wrapped.
        view.setOnClickListener(new ClickWrapper(listener, callback));
        int after = sState + 49;
        sSlot = after % 128;
    }

    /**
     * Get the touch listener from the given view.
     */
    public static View.OnTouchListener getTouchListener(View view) {
        try {
            Object listenerInfo = getListenerInfo(view);
            if (null != listenerInfo) {
                Class clazz = listenerInfo.getClass();
                synchronized (ReflectionLock.class) {
                    if (null == touchListenerField) {
                        // Like the click field, this is cached only once a lookup succeeds and is
                        // read under ReflectionLock.
                        touchListenerField = findField(clazz, decodeString("", true, new int[]{}).intern());
                    }
                }
                // Any failure in the read, including a null cached field, falls through to the
                // null return.
                return (View.OnTouchListener)touchListenerField.get(listenerInfo);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Get the MediaPlayer from a VideoView.
     */
    public static MediaPlayer getMediaPlayer(VideoView view) {
        int next = sSlot + 99;
        sState = next % 128;
        Field videoViewMPField;
        try {
            // This field is looked up on every call and not cached, unlike the view listener
            // fields.
            videoViewMPField = findField(VideoView.class, decryptString("",
                    (ViewConfiguration.getFadingEdgeLength() >> 16) + 64483).intern());
            // findField has already reported the missing field, so this only returns null.
            if (videoViewMPField == null) {
                return null;
            }
        } catch (Exception e) {
            // Both failure reports in this method use the same tag and message, with key 54751
            // since lastIndexOf on an empty string gives -1.
            ErrorReporter.report(decryptString("", TextUtils.lastIndexOf("", '0') + 54752).intern(),
                    decodeString("", true, new int[]{}).intern(), e, false);
            return null;
        }
        int middle = sState + 119;
        sSlot = middle % 128;
        MediaPlayer player;
        try {
            // A VideoView that has not created its player yet gives null here, which is returned
            // unchanged.
            player = (MediaPlayer)videoViewMPField.get(view);
        } catch (Exception e) {
            ErrorReporter.report(decryptString("", TextUtils.lastIndexOf("", '0') + 54752).intern(),
                    decodeString("", true, new int[]{}).intern(), e, false);
            return null;
        }
        int after = sState + 95;
        sSlot = after % 128;
        if (after % 2 == 0) {
            ((ListenerInjector) null).superHashCode();
            throw null;
        }
        return player;
    }

    /**
     * Wrap the InfoListener of the MediaPlayer.
     */
    public static void wrapInfoListener(MediaPlayer mediaPlayer, InfoWrapper.Callback callback) {
        int next = sState + 63;
        sSlot = next % 128;
        try {
            Field infoListenerField = findField(MediaPlayer.class, decryptString("",
                    22877 - (ViewConfiguration.getTapTimeout() >> 16)).intern());
            // Reading the field directly gets the listener even though MediaPlayer offers no
            // public getter for it.
            MediaPlayer.OnInfoListener listener = (MediaPlayer.OnInfoListener)infoListenerField.get(mediaPlayer);
            // An InfoWrapper already present means this player was wrapped before, so it is left
            // as is to avoid double wrapping.
            if ((listener instanceof InfoWrapper)) {
                return;
            }
            // The wrapper keeps the old listener, possibly null, so existing info handling goes on
            // alongside the callback.
            infoListenerField.set(mediaPlayer, new InfoWrapper(listener, callback));
        } catch (Exception e) {
            // When the field is missing, findField reports once and the NullPointerException from
            // get is reported again here.
            ErrorReporter.report(decryptString("", 54750 - TextUtils.indexOf("", '0', 0, 0)).intern(),
                    decryptString("", TextUtils.getTrimmedLength("") + 44711).intern(), e, false);
            return;
        }
        int after = sSlot + 17;
        sState = after % 128;
    }

    /**
     * Wrap the CompletionListener of the MediaPlayer.
     */
    public static void wrapCompletionListener(MediaPlayer mediaPlayer, CompletionWrapper.Callback callback) {
        try {
            Field completionListenerField = findField(MediaPlayer.class, decryptString("",
                    KeyEvent.keyCodeFromString("") + 31799).intern());
            // Same read, wrap-if-not-already-wrapped and report-on-failure pattern as
            // wrapInfoListener, for completion events.
            MediaPlayer.OnCompletionListener listener = (MediaPlayer.OnCompletionListener)completionListenerField.get(mediaPlayer);
            if (!(listener instanceof CompletionWrapper)) {
                // Writing the field directly keeps the replacement invisible to code that would
                // otherwise call setOnCompletionListener.
                completionListenerField.set(mediaPlayer, new CompletionWrapper(listener, callback));
                int i = sSlot + 87;
                sState = i % 128;
            }
        } catch (Exception e) {
            // Color.argb(0, 0, 0, 0) is 0, so the tag key is 54751 as in the other reports.
            ErrorReporter.report(decryptString("", Color.argb(0, 0, 0, 0) + 54751).intern(),
                    decryptString("", 57527 - KeyEvent.normalizeMetaState(0)).intern(), e, false);
            return;
        }
        int after = sState + 105;
        sSlot = after % 128;
    }

    /**
     * Wrap the PreparedListener of the MediaPlayer.
     */
    public static void wrapPreparedListener(MediaPlayer mediaPlayer, PreparedWrapper.Callback callback) {
        int next = sSlot + 113;
        sState = next % 128;
        try {
            int[] decodeParams = {};
            Field preparedListenerField = findField(MediaPlayer.class, decodeString("", true, decodeParams).intern());
            // The cast and get fail together on a missing field, and both failures land in the
            // report below.
            MediaPlayer.OnPreparedListener listener = (MediaPlayer.OnPreparedListener)preparedListenerField.get(mediaPlayer);
            if (!(listener instanceof PreparedWrapper)) {
                // The old prepared listener is kept inside the wrapper so preparation handling
                // already set on the player still runs.
                preparedListenerField.set(mediaPlayer, new PreparedWrapper(listener, callback));
            }
        } catch (Exception e) {
            ErrorReporter.report(decryptString("", 54750 - android.os.Process.getGidForName("")).intern(),
                    decodeString("", true, new int[]{}).intern(), e, false);
            return;
        }
        int after = sState + 75;
        sSlot = after % 128;
    }

    /**
     * Wrap the SeekCompleteListener of the MediaPlayer.
     */
    public static void wrapSeekCompleteListener(MediaPlayer mediaPlayer, SeekCompleteWrapper.Callback callback) {
        int next = sState + 43;
        sSlot = next % 128;
        try {
            int[] decodeParams = {};
            // Same pattern as the other player wrappers, but decoded with the reverse step turned
            // off.
            Field seekCompleteField = findField(MediaPlayer.class, decodeString("", false, decodeParams).intern());
            MediaPlayer.OnSeekCompleteListener listener = (MediaPlayer.OnSeekCompleteListener)seekCompleteField.get(mediaPlayer);
            if ((listener instanceof SeekCompleteWrapper)) {
                return;
            }
            seekCompleteField.set(mediaPlayer, new SeekCompleteWrapper(listener, callback));
        } catch (Exception e) {
            // MeasureSpec.getSize(0) is 0, so this tag key is also 54751.
            ErrorReporter.report(decryptString("", 54751 - View.MeasureSpec.getSize(0)).intern(),
                    decodeString("", false, new int[]{}).intern(), e, false);
            return;
        }
        int after = sSlot + 113;
        sState = after % 128;
    }

    /**
     * Get the child views held by the given class instance.
     */
    private static List<View> collectViews(Class clazz, Object instance) throws Exception {
        if (null == childrenField) {
            int next = sSlot + 99;
            sState = next % 128;
            Field declaredField;
            boolean accessible;
            if (next % 2 != 0) {
                declaredField = clazz.getDeclaredField(decryptString("",
                        41381 - (ViewConfiguration.getPressedStateDuration() >>> 99)).intern());
                childrenField = declaredField;
                accessible = false;
            } else {
                declaredField = clazz.getDeclaredField(decryptString("",
                        41381 - (ViewConfiguration.getPressedStateDuration() >> 16)).intern());
                childrenField = declaredField;
                accessible = true;
            }
            declaredField.setAccessible(accessible);
        }
        // The holder's field may be a List or a View array, and each shape is handled below.
        Object children = childrenField.get(instance);
        if (children instanceof List) {
            // The field's own list is returned, not a copy, so changes to it by a caller reach the
            // root object.
            return (List)childrenField.get(instance);
        }
        if ((children instanceof View[])) {
            int next = sSlot + 15;
            sState = next % 128;
            // Arrays.asList gives a fixed-size list backed by the array: elements can be replaced
            // but not added or removed.
            return Arrays.asList((View[])childrenField.get(instance));
        }
        // Any other value, including null, yields an empty list instead of an error.
        return new ArrayList<>();
    }

    /**
     * Get an instance of the ListenerInfo class.
     */
    private static Object getListenerInfo(View view) {
        try {
            // Shares ReflectionLock with the listener getters so the holder field is set up once.
            synchronized (ReflectionLock.class) {
                if (null == listenerInfoField) {
                    int[] decodeParams = {};
                    listenerInfoField = findField(View.class, decodeString("", true, decodeParams).intern());
                }
            }
            // A failed lookup leaves the field null; the NullPointerException from get becomes a
            // null result.
            return listenerInfoField.get(view);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Find a field in the given class using the given field name and make it accessible.
     * Returns null if the field cannot be found.
     */
    private static Field findField(Class clazz, String str) {
        int next = sState + 43;
        sSlot = next % 128;
        Field declaredField;
        try {
            // getDeclaredField searches only the given class, not its superclasses, so a field
            // declared in a parent is not found.
            declaredField = clazz.getDeclaredField(str);
            declaredField.setAccessible(true);
        } catch (Exception e) {
            // Every lookup failure is reported here, so callers that then dereference the null
            // result may report a second time.
            ErrorReporter.report(decryptString("", MotionEvent.axisFromString("") + 54752).intern(),
                    decodeString("", true, new int[]{}).intern(), e, false);
            return null;
        }
        int after = sState + 53;
        sSlot = after % 128;
        return declaredField;
    }

    /**
     * Wrap the touch listener of the given view.
     */
    public static void wrapTouchListener(View view, TouchWrapper.Callback callback) {
        int next = sState + 27;
        sSlot = next % 128;
        if (next % 2 == 0) {
            // Reading the listener first keeps an existing TouchWrapper from being wrapped again.
            boolean wrapped = getTouchListener(view) instanceof TouchWrapper;
            throw null;
        }
        View.OnTouchListener listener = getTouchListener(view);
        // A failed reflective read also gives null; the view keeps its own listener then.
        if (listener == null && (listenerInfoField == null || touchListenerField == null && getListenerInfo(view) != null)) {
            return;
        }
        if (!(listener instanceof TouchWrapper)) {
            // The wrapper gets the old listener, possibly null, so its touch handling still runs
            // before or after the callback.
            view.setOnTouchListener(new TouchWrapper(listener, callback));
            int after = sSlot + 121;
            sState = after % 128;
        }
    }

    /**
     * Rebuilds a string from a slice of sCharTable: params[0] is the start and params[1] the
     * length, params[3] rotates, params[2] is subtracted from every char, and the flag reverses
     * the order.
     */
    private static String decodeString(String str, boolean reverse, int[] params) {
        try {
            byte[] byteArray = (byte[]) (str != null ? str.getBytes("") : str);
            String result;
            synchronized (CodecState.lock) {
                int calculateOffset = params[0];
                int calculateLength = params[1];
                int localLength = params[2];
                int localOffset = params[3];
                char[] localCharArray = sCharTable;
                char[] calculateArray = new char[calculateLength];
                System.arraycopy(localCharArray, calculateOffset, calculateArray, 0, calculateLength);
                if (byteArray != null) {
                    char[] charArray2 = new char[calculateLength];
                    CodecState.index = 0;
                    char tempLocalVar = '\0';
                    while (CodecState.index < calculateLength) {
                        if (byteArray[CodecState.index] == 1) {
                            // Each output char is twice the table char, plus one when the matching
                            // byte is 1, minus the previous output; table chars 3 then 5 with
                            // bytes 1 then 0 give 7, then 10 - 7 = 3.
                            charArray2[CodecState.index] = (char)((calculateArray[CodecState.index] << 1) + 1 - tempLocalVar);
                        } else {
                            charArray2[CodecState.index] = (char)((calculateArray[CodecState.index] << 1) - tempLocalVar);
                        }
                        tempLocalVar = charArray2[CodecState.index];
                        ++CodecState.index;
                    }
                    calculateArray = charArray2;
                }
                // Rotates left by localOffset: length 5 and offset 2 turn abcde into cdeab, since
                // the first two chars move to the end.
                if (localOffset > 0) {
                    char[] tempLocalArray = new char[calculateLength];
                    System.arraycopy(calculateArray, 0, tempLocalArray, 0, calculateLength);
                    System.arraycopy(tempLocalArray, 0, calculateArray, calculateLength - localOffset, localOffset);
                    System.arraycopy(tempLocalArray, localOffset, calculateArray, 0, calculateLength - localOffset);
                }
                if (reverse) {
                    char[] reverseCalculateArray = new char[calculateLength];
                    CodecState.index = 0;
                    while (CodecState.index < reverseCalculateArray.length) {
                        reverseCalculateArray[CodecState.index] = calculateArray[reverseCalculateArray.length - CodecState.index - 1];
                        ++CodecState.index;
                    }
                    calculateArray = reverseCalculateArray;
                }
                if (localLength > 0) {
                    CodecState.index = 0;
                    while (CodecState.index < calculateArray.length) {
                        // Subtracts the same amount from every char, applied after rotation and
                        // reversal.
                        calculateArray[CodecState.index] = (char)(calculateArray[CodecState.index] - params[2]);
                        ++CodecState.index;
                    }
                }
                result = new String(calculateArray);
            }
            return result;
        } catch (Throwable thrown) {
            // The checked exception from getBytes is rethrown unchanged, without being declared on
            // this method.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each output char is the input char XOR index times key XOR sKey, truncated to 16 bits; index
     * 0 only applies sKey, and with key 2521 index 2 also applies 5042.
     */
    private static String decryptString(String str, int key) {
        char[] charArray = (char[]) (str != null ? str.toCharArray() : str);
        // The key and index live in shared state, so the lock keeps concurrent calls from mixing
        // each other's values.
        synchronized (DecodeStateMain.lock) {
            DecodeStateMain.key = key;
            char[] resultArray = new char[charArray.length];
            for (DecodeStateMain.index = 0; DecodeStateMain.index < charArray.length; ++DecodeStateMain.index) {
                resultArray[DecodeStateMain.index] = (char)(charArray[DecodeStateMain.index] ^ DecodeStateMain.index * DecodeStateMain.key ^ sKey);
            }
            return new String(resultArray);
        }
    }

    /**
     * Rethrows the given throwable without requiring it to be declared.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
