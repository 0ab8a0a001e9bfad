/*
 * Overrides three comparison hooks of BinaryComparisonOperator. notEquals is true when two strings
 * differ by String.equals, notSame when two references are not identical, and isZero when an int
 * is nonzero. getSymbol yields the operator text through decode, a 16-round two-char block
 * routine. decode shares BlockCipher.lock and BlockCipher.index with SubtractionOperator's copy.
 * The static counter and state fields are stepped modulo 128 along the way.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import android.view.Gravity;

public final class EqualityOperator extends BinaryComparisonOperator {
    private static char KEY_LOW = '\u587a';
    private static char KEY_MID = '\u0333';
    private static char SALT = '\uff02';
    private static char MIX = '\ud64b';

    private static int counter = 1;

    private static int state;

    public EqualityOperator(Expression left, Expression right, Environment environment) {
        super(left, right, environment);
    }

    @Override
    final boolean notEquals(String left, String right) {
        // This is a case-sensitive content comparison; a null left string throws
        // NullPointerException.
        if (!left.equals(right)) {
            int next = counter + 43;
            int current = state = next % 128;
            int after = current + 39;
            counter = after % 128;
            return true;
        }
        return false;
    }

    @Override
    final boolean notSame(Object left, Object right) {
        int current = state;
        int next = current + 113;
        counter = next % 128;
        // This compares identity, not content: two separately boxed Integers holding 1000 may
        // differ here, while values from Integer.valueOf in the cached range -128 to 127 are the
        // same object.
        if (left != right) {
            current += 35;
            counter = current % 128;
            return true;
        }
        current += 97;
        counter = current % 128;
        if (current % 2 == 0) {
            ((EqualityOperator) null).superHashCode();
            throw null;
        }
        return false;
    }

    @Override
    final boolean isZero(int i) {
        int current = state;
        int next = current + 41;
        counter = next % 128;
        // Returns true for any nonzero argument, so 5 gives true and 0 gives false.
        if (i != 0) {
            return true;
        }
        current += 69;
        counter = current % 128;
        return false;
    }

    @Override
    public final String getSymbol() {
        int next = counter + 53;
        state = next % 128;
        return (next % 2 != 0 ? decode("\u5c16\ubb2f", Gravity.getAbsoluteGravity(0, 0) + 3)
                : decode("\u5c16\ubb2f", Gravity.getAbsoluteGravity(0, 0) + 2)).intern();
    }

    // Decodes an obfuscated string literal, two chars per block.
    private static String decode(String data, int length) {
        char[] input = data != null ? data.toCharArray() : null;
        String result;
        synchronized (BlockCipher.lock) {
            char[] output = new char[input.length];
            BlockCipher.index = 0;
            char[] block = new char[2];
            // Input is read in pairs, so it needs an even number of chars. Each pair runs through
            // 16 rounds, with sum starting at 58224 and falling by 40503 per round, then is
            // written back in place.
            while (BlockCipher.index < input.length) {
                block[0] = input[BlockCipher.index];
                block[1] = input[BlockCipher.index + 1];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char high = block[1];
                    char low = block[0];
                    char newHigh = (char) (high - (low + sum ^ (low << 4) + SALT ^ (low >>> 5) + KEY_LOW));
                    block[1] = newHigh;
                    int mixed = newHigh + sum ^ (newHigh << 4) + KEY_MID;
                    block[0] = (char) (low - ((newHigh >>> 5) + MIX ^ mixed));
                    sum -= 40503;
                }
                output[BlockCipher.index] = block[0];
                output[BlockCipher.index + 1] = block[1];
                BlockCipher.index += 2;
            }
            // Only the first length decoded chars are kept.
            result = new String(output, 0, length);
        }
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
