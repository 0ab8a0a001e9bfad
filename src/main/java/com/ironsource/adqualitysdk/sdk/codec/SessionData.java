/*
 * Holds a token, a header type, a url, a title, a de-duplicated tag list and a JSON extras object,
 * and exposes them only through invoke, which maps a member name string to one private getter,
 * setter or query. invoke first switches on the name's hash code, confirms the match with equals
 * against a string built by decryptChars or xorDecode, and then runs the chosen action in a second
 * switch. toJson and hasData read the same fields the setters write, so values set through invoke
 * shape the serialized output. Two static counters, cursor and stepCounter, are shared by all
 * instances and advanced on nearly every call, and their parity picks branches inside the
 * accessors and inside invoke.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionData extends BaseModel implements Invocable {

    /**
     * Cipher table read by decryptChars, both for a stored length and for the per-character steps;
     * while it is non-null it is used and shortCipherData is ignored.
     */
    private static byte[] byteCipherData = {};
    /**
     * Fallback cipher table that decryptChars reads only when byteCipherData is null.
     */
    private static short[] shortCipherData;
    /**
     * Added to the offset argument of decryptChars to index the cipher table, so both the
     * stored-length lookup and the start position depend on it.
     */
    private static int keyOffset = 750740119;
    /**
     * Added to the firstChar argument of decryptChars to form the first output character; the sum
     * is cast to char, so only its low 16 bits survive.
     */
    private static int charBase = 608461558;
    /**
     * Added to lengthSeed in decryptChars to get the output length; a sum of -1 makes the length
     * come from the cipher table instead.
     */
    private static int byteOffset = 70;
    // ========== Decryption state ==========
    private static long xorKey = -2518498369395969561L;

    /**
     * Shared static counter, as is stepCounter below; each write reduces a non-negative sum modulo
     * 128, so both stay in 0..127, and their parity selects branches in the accessors and in
     * invoke.
     */
    private static int cursor = 1;
    private static int stepCounter;
    /**
     * Filled only through addTag, so it never gains an empty or null string or a repeated value;
     * insertion order is kept and is the order toJson writes.
     */
    private final List<String> tags = new ArrayList<String>();
    /**
     * Holds four string entries written by the setters below under JsonKeys constants; toJson
     * embeds it as a single string value, not as a nested object.
     */
    private final JSONObject extras = new JSONObject();
    /**
     * Serialized by toJson only while header is also non-null.
     */
    private String token;
    private HeaderType header;
    private String url;
    private String title;

    private String getToken() {
        int i1 = stepCounter;
        cursor = (i1 + 117) % 128;
        String str = this.token;
        cursor = (i1 + 85) % 128;
        return str;
    }

    /**
     * Stores the value as given, null included; hasData treats null and empty alike.
     */
    private void setToken(String str) {
        stepCounter = (cursor + 53) % 128;
        int i2 = (cursor + 53) % 2;
        this.token = str;
        if (i2 != 0) {
            super.hashCode();
            throw null;
        }
    }

    private HeaderType getHeader() {
        int i1 = stepCounter;
        cursor = (i1 + 11) % 128;
        HeaderType headerType = this.header;
        cursor = (i1 + 61) % 128;
        if ((i1 + 61) % 2 == 0) {
            throw null;
        }
        return headerType;
    }

    /**
     * A null header is accepted; toJson then omits both the token and the header.
     */
    private void setHeader(HeaderType headerType) {
        int i1 = stepCounter;
        cursor = (i1 + 69) % 128;
        this.header = headerType;
        cursor = (i1 + 71) % 128;
    }

    private String getUrl() {
        int i1 = stepCounter;
        cursor = (i1 + 1) % 128;
        String str = this.url;
        cursor = (i1 + 5) % 128;
        return str;
    }

    private void setUrl(String str) {
        int i1 = cursor;
        stepCounter = (i1 + 27) % 128;
        this.url = str;
        stepCounter = (i1 + 105) % 128;
        if ((i1 + 105) % 2 != 0) {
            int i3 = 53 / 0;
        }
    }

    private String getTitle() {
        int i1 = cursor;
        stepCounter = (i1 + 99) % 128;
        if ((i1 + 99) % 2 != 0) {
            super.hashCode();
            throw null;
        }
        String str = this.title;
        stepCounter = (i1 + 103) % 128;
        return str;
    }

    private void setTitle(String str) {
        cursor = (stepCounter + 5) % 128;
        this.title = str;
        stepCounter = (cursor + 123) % 128;
    }

    /**
     * Returns the live list, not a copy, so a caller that edits it changes what hasData and toJson
     * see and can bypass the filtering done by addTag.
     */
    private List<String> getTags() {
        stepCounter = (cursor + 35) % 128;
        int i2 = (cursor + 35) % 2;
        if (i2 != 0) {
            throw null;
        }
        List<String> list = this.tags;
        cursor = (stepCounter + 95) % 128;
        return list;
    }

    /**
     * Skips null or empty input, since TextUtils.isEmpty is true for both, and skips values
     * already present; adding "a", "b", "a" leaves the list as [a, b].
     */
    private void addTag(String str) {
        stepCounter = (cursor + 1) % 128;
        if (!TextUtils.isEmpty(str)) {
            // contains is a linear scan, so adding n tags one by one costs O(n squared)
            // comparisons.
            if (!this.tags.contains(str)) {
                stepCounter = (cursor + 53) % 128;
                int i3 = (cursor + 53) % 2;
                this.tags.add(str);
                if (i3 != 0) {
                    int i4 = 89 / 0;
                }
            }
        }
    }

    /**
     * The list must be non-null; each element goes through addTag, so the same empty and duplicate
     * filtering applies to bulk input.
     */
    private void addTags(List<String> list) {
        Iterator<String> it = list.iterator();
        cursor = (stepCounter + 111) % 128;
        while (it.hasNext()) {
            stepCounter = (cursor + 41) % 128;
            if ((cursor + 41) % 2 != 0) {
                addTag(it.next());
                super.hashCode();
                throw null;
            }
            addTag(it.next());
        }
    }

    /**
     * Reads the extras entry under JsonKeys.ID; optString returns an empty string, not null, when
     * the key is absent.
     */
    private String getDeviceId() {
        String optString;
        int i1 = stepCounter;
        cursor = (i1 + 111) % 128;
        if ((i1 + 111) % 2 == 0) {
            optString = this.extras.optString(JsonKeys.ID);
            int i2 = 65 / 0;
        } else {
            optString = this.extras.optString(JsonKeys.ID);
        }
        cursor = (stepCounter + 57) % 128;
        if ((stepCounter + 57) % 2 == 0) {
            super.hashCode();
            throw null;
        }
        return optString;
    }

    /**
     * Writes into extras, not into the token field; with a null value the org.json put removes the
     * key, and a JSONException is swallowed.
     */
    private void setDeviceId(String str) {
        stepCounter = (cursor + 61) % 128;
        int i2 = (cursor + 61) % 2;
        try {
            if (i2 == 0) {
                this.extras.put(JsonKeys.ID, str);
                return;
            }
            this.extras.put(JsonKeys.ID, str);
        } catch (JSONException e) {
            return;
        }
        super.hashCode();
        throw null;
    }

    /**
     * Reads the extras entry stored under JsonKeys.URL, which is separate from the url field that
     * toJson writes under the same key at top level.
     */
    private String getSessionId() {
        cursor = (stepCounter + 95) % 128;
        String optString = this.extras.optString(JsonKeys.URL);
        cursor = (stepCounter + 21) % 128;
        return optString;
    }

    /**
     * A JSONException from put ends the method silently with extras unchanged.
     */
    private void setSessionId(String str) {
        cursor = (stepCounter + 79) % 128;
        try {
            this.extras.put(JsonKeys.URL, str);
        } catch (JSONException e) {
            return;
        }
        stepCounter = (cursor + 91) % 128;
        if ((cursor + 91) % 2 != 0) {
            int i3 = 88 / 0;
        }
    }

    /**
     * Reads the extras entry under JsonKeys.TITLE; the declared return type is Object, but the
     * value is the String from optString.
     */
    private Object getUserAgent() {
        stepCounter = (cursor + 113) % 128;
        Object optString = this.extras.optString(JsonKeys.TITLE);
        cursor = (stepCounter + 63) % 128;
        return optString;
    }

    /**
     * Writes into extras under JsonKeys.TITLE; a failed put returns early without touching the
     * counters.
     */
    private void setUserAgent(String str) {
        int i1 = cursor;
        stepCounter = (i1 + 75) % 128;
        int i2 = (i1 + 75) % 2;
        try {
            this.extras.put(JsonKeys.TITLE, str);
        } catch (JSONException e) {
            return;
        }
        if (i2 != 0) {
            super.hashCode();
            throw null;
        }
        cursor = (stepCounter + 71) % 128;
    }

    /**
     * Reads the extras entry under JsonKeys.TAGS, a plain string unrelated to the tags list.
     */
    private String getLocale() {
        int i1 = cursor;
        stepCounter = (i1 + 37) % 128;
        String optString = this.extras.optString(JsonKeys.TAGS);
        cursor = (stepCounter + 23) % 128;
        return optString;
    }

    /**
     * Same put-and-swallow pattern as the other extras setters, keyed by JsonKeys.TAGS.
     */
    private void setLocale(String str) {
        int i1 = stepCounter;
        cursor = (i1 + 29) % 128;
        try {
            this.extras.put(JsonKeys.TAGS, str);
        } catch (JSONException e) {
            return;
        }
        stepCounter = (cursor + 35) % 128;
    }

    /**
     * Returns the live extras object, so writes by the caller are visible to toJson.
     */
    private JSONObject getExtras() {
        int i1 = stepCounter;
        cursor = (i1 + 69) % 128;
        if ((i1 + 69) % 2 == 0) {
            super.hashCode();
            throw null;
        }
        JSONObject jSONObject = this.extras;
        stepCounter = (cursor + 51) % 128;
        return jSONObject;
    }

    /**
     * Returns FALSE only when token, url and title are all null or empty and the tag list is
     * empty; header and extras are not checked, so an object holding only extras still reports
     * FALSE.
     */
    private Object hasData() {
        if (TextUtils.isEmpty(this.token)) {
            int i1 = cursor;
            stepCounter = (i1 + 109) % 128;
            if (TextUtils.isEmpty(this.url)) {
                cursor = (stepCounter + 73) % 128;
                if (TextUtils.isEmpty(this.title) && this.tags.size() <= 0) {
                    return Boolean.FALSE;
                }
            }
        }
        stepCounter = (cursor + 125) % 128;
        return Boolean.valueOf(true);
    }

    /**
     * Builds a fresh object on each call; putOpt skips null values, so absent url or title produce
     * no key at all.
     */
    private JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            // Token and header are written as a pair: if either is null, neither appears.
            if (this.token != null && this.header != null) {
                cursor = (stepCounter + 63) % 128;
                jSONObject.putOpt(JsonKeys.ID, this.token);
                jSONObject.putOpt(JsonKeys.HEADER, this.header.getValue());
                stepCounter = (cursor + 11) % 128;
            }
            jSONObject.putOpt(JsonKeys.URL, this.url);
            jSONObject.putOpt(JsonKeys.TITLE, this.title);
            // An empty tag list produces no key rather than an empty array.
            if (this.tags.size() > 0) {
                jSONObject.putOpt(JsonKeys.TAGS, new JSONArray(this.tags));
            }
            // Empty extras return early, so the EXTRAS key is present only when at least one
            // extras entry exists.
            if (this.extras.length() <= 0) {
                return jSONObject;
            }
            jSONObject.putOpt(JsonKeys.EXTRAS, this.extras.toString());
        } catch (JSONException e) {
            return jSONObject;
        }
        cursor = (stepCounter + 105) % 128;
        return jSONObject;
    }

    // Resolves the requested member by its encoded name, then reads or writes it.
    @Override
    public final Object invoke(String str, List<Object> list, CallContext callContext) {
        // The hash code only narrows the candidates; each case still compares the full string with
        // equals, so a different name with the same hash falls to action -1.
        int hashCode = str.hashCode();
        // action starts at 8 and fallback at 6, and a few matching cases leave one of these in
        // place, so both starting values are reachable results.
        int action = 8;
        int fallback = 6;
        switch (hashCode) {
            case -2118395364: {
                // Once fallback is -1, any failed equals check sets action to -1, which the second
                // switch maps to a null result.
                fallback = -1;
                int i3 = android.os.Process.getGidForName("") - 750740118;
                float complexToFloat = TypedValue.complexToFloat(0);
                byte b = (byte) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                short s1 = (short) -TextUtils.lastIndexOf("", '0', 0);
                int i4 = TextUtils.getOffsetBefore("", 0) - 608461455;
                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                if (str.equals(decryptChars(i3, b, s1, i4,
                        (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) - 55).intern())) {
                    int i5 = cursor + 37;
                    stepCounter = i5 % 128;
                    // For this name the counter parity decides the action: odd gives 1, setting
                    // the token, and even gives 0, reading it.
                    if (i5 % 2 != 0) {
                        action = 1;
                        break;
                    }
                    action = 0;
                    break;
                }
                action = fallback;
                break;
            }
            case -1836320845: {
                fallback = -1;
                if (str.equals(xorDecode("", View.resolveSize(0, 0) + 29243).intern())) {
                    action = 9;
                    break;
                }
                action = fallback;
                break;
            }
            case -1700761801: {
                fallback = -1;
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                if (str.equals(xorDecode("",
                        (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 45736).intern())) {
                    action = 4;
                    break;
                }
                action = fallback;
                break;
            }
            case -1409157227: {
                fallback = -1;
                if (!str.equals(xorDecode("", 21817 - TextUtils.getTrimmedLength("")).intern())) {
                    action = fallback;
                    break;
                }
                // A match here leaves action at its starting value 8, so the call returns the live
                // tag list.
                int i3 = stepCounter + 47;
                cursor = i3 % 128;
                break;
            }
            case -1296571754: {
                fallback = -1;
                int i3 = -750740007 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                byte b = (byte) (KeyEvent.getMaxKeyCode() >> 16);
                float complexToFloat = TypedValue.complexToFloat(0);
                if (str.equals(decryptChars(i3, b,
                        (short) (75 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)),
                        -608461443 - Gravity.getAbsoluteGravity(0, 0),
                        -53 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)).intern())) {
                    int i4 = cursor + 31;
                    stepCounter = i4 % 128;
                    // An odd sum gives 41, which has no case below and yields null; an even sum
                    // gives 16, the extras TITLE setter.
                    action = i4 % 2 != 0 ? 41 : 16;
                    break;
                }
                action = fallback;
                break;
            }
            case -1247838300: {
                fallback = -1;
                if (str.equals(xorDecode("", MotionEvent.axisFromString("") + 3012).intern())) {
                    action = 19;
                    break;
                }
                action = fallback;
                break;
            }
            case -1207642840: {
                fallback = -1;
                if (str.equals(decryptChars((ViewConfiguration.getKeyRepeatTimeout() >> 16) - 750740105,
                        (byte) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                        (short) (73 - (KeyEvent.getMaxKeyCode() >> 16)), -608461444 - TextUtils.indexOf("", '0', 0, 0),
                        TextUtils.getOffsetBefore("", 0) - 55).intern())) {
                    action = 1;
                    break;
                }
                action = fallback;
                break;
            }
            case -1091371232: {
                fallback = -1;
                if (str.equals(xorDecode("", TextUtils.getOffsetAfter("", 0) + 53987).intern())) {
                    action = 10;
                    break;
                }
                action = fallback;
                break;
            }
            case -869156349: {
                fallback = -1;
                if (str.equals(xorDecode("", (byte) KeyEvent.getModifierMetaStateMask() + 44940).intern())) {
                    int i3 = stepCounter + 99;
                    cursor = i3 % 128;
                    action = 21;
                    break;
                }
                action = fallback;
                break;
            }
            case -772930430: {
                fallback = -1;
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                if (str.equals(decryptChars((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) - 750740091,
                        (byte) (ViewConfiguration.getScrollDefaultDelay() >> 16),
                        (short) (69 - Drawable.resolveOpacity(0, 0)), Drawable.resolveOpacity(0, 0) - 608461443,
                        -51 - View.resolveSize(0, 0)).intern())) {
                    action = 3;
                    break;
                }
                action = fallback;
                break;
            }
            case -407028174: {
                fallback = -1;
                float minVolume = AudioTrack.getMinVolume();
                int i3 = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) - 750740053;
                byte b = (byte) Color.argb(0, 0, 0, 0);
                short s1 = (short) (33 - View.MeasureSpec.getMode(0));
                float maxVolume = AudioTrack.getMaxVolume();
                if (str.equals(decryptChars(i3, b, s1, -608461454 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                        View.MeasureSpec.getMode(0) - 54).intern())) {
                    action = 13;
                    break;
                }
                action = fallback;
                break;
            }
            case -356418934: {
                int i3 = -750740024 - TextUtils.indexOf("", '0');
                int lastIndexOf = TextUtils.lastIndexOf("", '0', 0);
                fallback = -1;
                if (str.equals(decryptChars(i3, (byte) (-1 - lastIndexOf),
                        (short) ((ViewConfiguration.getEdgeSlop() >> 16) + 26),
                        -608461455 - View.MeasureSpec.getMode(0),
                        (ViewConfiguration.getKeyRepeatDelay() >> 16) - 53).intern())) {
                    action = 15;
                    break;
                }
                action = fallback;
                break;
            }
            case -140869031: {
                float scrollFriction = ViewConfiguration.getScrollFriction();
                int i3 = -750739990 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                byte b = (byte) TextUtils.getCapsMode("", 0, 0);
                float minVolume = AudioTrack.getMinVolume();
                short s1 = (short) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 118);
                int i4 = (ViewConfiguration.getScrollBarFadeDuration() >> 16) - 608461455;
                long uptimeMillis = SystemClock.uptimeMillis();
                if (str.equals(decryptChars(i3, b, s1, i4, (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 53)
                        .intern())) {
                    action = 17;
                    break;
                }
                fallback = -1;
                action = fallback;
                break;
            }
            case 205499235: {
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                if (str.equals(decryptChars((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                        - 750740074, (byte) (android.os.Process.myTid() >> 22),
                        (short) (-67 - AndroidCharacter.getMirror('0')),
                        TextUtils.lastIndexOf("", '0', 0) - 608461442,
                        (ViewConfiguration.getKeyRepeatDelay() >> 16) - 49).intern())) {
                    int i3 = cursor + 121;
                    stepCounter = i3 % 128;
                    action = 12;
                    break;
                }
                fallback = -1;
                action = fallback;
                break;
            }
            case 236043435: {
                if (str.equals(xorDecode("", TextUtils.getOffsetAfter("", 0) + 9349).intern())) {
                    action = 5;
                    break;
                }
                fallback = -1;
                action = fallback;
                break;
            }
            case 770797430: {
                float length = PointF.length(0.0F, 0.0F);
                if (str.equals(xorDecode("", (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 32051).intern())) {
                    action = 2;
                    break;
                }
                fallback = -1;
                action = fallback;
                break;
            }
            case 779164621: {
                float complexToFloat = TypedValue.complexToFloat(0);
                if (str.equals(xorDecode("",
                        (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 56311).intern())) {
                    action = 18;
                    break;
                }
                fallback = -1;
                action = fallback;
                break;
            }
            case 1308044955: {
                if (str.equals(xorDecode("",
                        (android.os.Process.getThreadPriority(0) + 20 >> 6) + 22769).intern())) {
                    action = 7;
                    break;
                }
                fallback = -1;
                action = fallback;
                break;
            }
            case 1396624783: {
                if (str.equals(xorDecode("", 13397 - TextUtils.indexOf("", "")).intern())) {
                    // A match assigns fallback, still 6 at this point, so the call returns
                    // getTitle.
                    action = fallback;
                    break;
                }
                fallback = -1;
                action = fallback;
                break;
            }
            case 1924460979: {
                int i3 = -750739974 - Drawable.resolveOpacity(0, 0);
                byte b = (byte) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                short s1 = (short) (View.MeasureSpec.getSize(0) - 5);
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                if (str.equals(decryptChars(i3, b, s1,
                        (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 608461455,
                        -54 - TextUtils.indexOf("", '0', 0)).intern())) {
                    int i4 = stepCounter + 115;
                    cursor = i4 % 128;
                    // An even sum gives 112, which has no case below and yields null; an odd sum
                    // gives 20, the hasData query.
                    action = i4 % 2 == 0 ? 112 : 20;
                    break;
                }
                fallback = -1;
                action = fallback;
                break;
            }
            case 1964255575: {
                if (str.equals(xorDecode("", 52879 - (ViewConfiguration.getTouchSlop() >> 8)).intern())) {
                    action = 11;
                    break;
                }
                fallback = -1;
                action = fallback;
                break;
            }
            case 2056496294: {
                if (!str.equals(decryptChars(-750740038 - Color.red(0), (byte) (AndroidCharacter.getMirror('0') - 48),
                        (short) (-14 - AndroidCharacter.getMirror('0')),
                        TextUtils.getCapsMode("", 0, 0) - 608461443, KeyEvent.normalizeMetaState(0) - 54).intern())) {
                    fallback = -1;
                    action = fallback;
                    break;
                }
                int i3 = cursor + 101;
                stepCounter = i3 % 128;
                action = 14;
                break;
            }
            // Any hash not listed means no member matches, and the result is null.
            default: {
                fallback = -1;
                action = fallback;
                break;
            }
        }
        // Setter actions break out and return this null, so callers get null from every write.
        Object result = null;
        switch (action) {
            case 0: {
                result = getToken();
                break;
            }
            case 1: {
                // getArgument is inherited; its handling of a short or mistyped argument list is
                // not shown here.
                setToken(getArgument(list, 0, String.class));
                break;
            }
            case 2: {
                // A null header returns null instead of calling getValue.
                if (getHeader() != null) {
                    int i3 = cursor + 47;
                    stepCounter = i3 % 128;
                    result = getHeader().getValue();
                }
                return result;
            }
            case 3: {
                // The argument is read as an Integer and unboxed, then converted through
                // HeaderType.fromCode.
                setHeader(HeaderType.fromCode(getArgument(list, 0, Integer.class).intValue()));
                break;
            }
            case 4: {
                return getUrl();
            }
            case 5: {
                setUrl(getArgument(list, 0, String.class));
                break;
            }
            case 6: {
                return getTitle();
            }
            case 7: {
                setTitle(getArgument(list, 0, String.class));
                break;
            }
            case 8: {
                return getTags();
            }
            case 9: {
                addTag(getArgument(list, 0, String.class));
                int i3 = stepCounter + 15;
                cursor = i3 % 128;
                break;
            }
            case 10: {
                // A raw List is passed through, so elements reach addTag without a compile-time
                // String check.
                addTags(getArgument(list, 0, List.class));
                break;
            }
            case 11: {
                return getDeviceId();
            }
            case 12: {
                setDeviceId(getArgument(list, 0, String.class));
                break;
            }
            case 13: {
                return getSessionId();
            }
            case 14: {
                setSessionId(getArgument(list, 0, String.class));
                break;
            }
            case 15: {
                return getUserAgent();
            }
            case 16: {
                setUserAgent(getArgument(list, 0, String.class));
                break;
            }
            case 17: {
                return getLocale();
            }
            case 18: {
                setLocale(getArgument(list, 0, String.class));
                break;
            }
            case 19: {
                return getExtras();
            }
            case 20: {
                return hasData();
            }
            case 21: {
                return toJson();
            }
            default: {
                break;
            }
        }
        return result;
    }

    // ===== Decryptor =====
    private static String decryptChars(int offset, byte mask, short delta, int firstChar, int lengthSeed) {
        // The lock guards the shared static DecodeState fields, which every step below reads and
        // writes.
        synchronized (DecodeState.LOCK) {
            StringBuilder sb = new StringBuilder();

            int base = byteOffset;
            // For example, a lengthSeed of -5 with a byteOffset of 3 gives a length of -2, so no
            // characters are produced.
            int length = lengthSeed + base;
            int fromTable = 0;
            // A computed length of exactly -1 marks the length as stored in the cipher table;
            // fromTable also shifts the start position by one.
            if (length == -1) {
                fromTable = 1;
            }

            // The length is read from the cipher table when the seed marks it
            if (fromTable != 0) {
                byte[] bytes = byteCipherData;
                if (bytes != null) {
                    // The stored length is offset by byteOffset and cast back to byte or short, so
                    // it wraps within that type.
                    length = (byte) (bytes[keyOffset + offset] + base);
                } else {
                    length = (short) (shortCipherData[keyOffset + offset] + base);
                }
            }

            // A length of zero or less skips decoding, and the method returns an empty builder.
            if (length > 0) {
                // Characters are read backwards, starting at the far end of the table slice and
                // stepping down once per character.
                DecodeState.position = offset + length - 2 + keyOffset + fromTable;
                DecodeState.mask = mask;
                // The first character comes only from firstChar plus charBase and uses no table
                // entry.
                DecodeState.current = (char) (firstChar + charBase);
                sb.append(DecodeState.current);
                DecodeState.previous = DecodeState.current;

                for (DecodeState.index = 1; DecodeState.index < length; ++DecodeState.index) {
                    byte[] bytes = byteCipherData;
                    if (bytes != null) {
                        // Each further character is the previous one plus (entry plus delta,
                        // narrowed to the entry type) XOR mask, so a wrong entry corrupts every
                        // character after it.
                        byte bb = bytes[DecodeState.position--];
                        DecodeState.current = (char) (DecodeState.previous +
                                ((byte) (bb + delta) ^ DecodeState.mask));
                    } else {
                        short ss = shortCipherData[DecodeState.position--];
                        DecodeState.current = (char) (DecodeState.previous +
                                ((short) (ss + delta) ^ DecodeState.mask));
                    }
                    sb.append(DecodeState.current);
                    DecodeState.previous = DecodeState.current;
                }
            }

            // The result is built fresh on every call; the switch in invoke interns it before
            // comparing.
            return sb.toString();
        }
    }

    private static String xorDecode(String encodedString, int key) {
        // The key argument varies per call site, so equal input strings decode differently under
        // different keys.
        char[] cipherChars = encodedString != null ? encodedString.toCharArray() : null;
        // A separate lock from decryptChars, because the loop index and key live in the static
        // DecodeStateMain fields.
        synchronized (DecodeStateMain.LOCK) {
            DecodeStateMain.key = key;
            char[] decodedChars = new char[cipherChars.length];
            for (DecodeStateMain.index = 0; DecodeStateMain.index < cipherChars.length; DecodeStateMain.index++) {
                // Multiplication binds tighter than XOR, so each step computes index times key
                // first and then XORs it with the input character and xorKey; for index 0 the
                // product is 0, so only xorKey alters the first character.
                decodedChars[DecodeStateMain.index] = (char) (
                        cipherChars[DecodeStateMain.index] ^
                                DecodeStateMain.index * DecodeStateMain.key ^
                                xorKey
                );
            }
            // The output has exactly as many characters as the input, one decoded character for
            // each input character.
            return new String(decodedChars);
        }
    }
}
