/*
 * Evaluates a logical or with short-circuiting, returning the deciding operand's own Result rather
 * than a fresh boolean. getSymbol produces the operator text through decode, a table lookup.
 * decode runs under TableCipher.lock because TableCipher.index and TableCipher.length are static.
 * The static counter and state fields are stepped modulo 128 as calls run.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import android.view.KeyEvent;

public final class OrOperator extends BinaryOperator {
    private static int counter = 1;
    private static boolean fromChars = true;
    private static boolean fromBytes = true;
    private static int state;
    private static char[] key = new char[]{'\u00c3'};
    private static int KEY = 71;

    public OrOperator(Expression left, Expression right, Environment environment) {
        super(left, right, environment);
    }

    @Override
    public final Result evaluate(Context2 context2, Context context) {
        int next = counter + 33;
        state = next % 128;
        Result resolve = left().resolve(context2, context);
        // A truthy left side is returned as is, and the right expression is never resolved.
        // Otherwise the right side's Result is the answer, truthy or not.
        if (resolve.isTrue()) {
            int after = state + 37;
            counter = after % 128;
            return resolve;
        }
        return right().resolve(context2, context);
    }

    @Override
    public final String getSymbol() {
        int next = counter + 27;
        state = next % 128;
        // The table offset depends on the parity of next. Only the byte string is passed; chars
        // and codes are null.
        String decrypt = decode(next % 2 != 0 ? KeyEvent.getDeadChar(1, 1) + 119 : KeyEvent.getDeadChar(0, 0) + 127,
                null, null, "\u0081\u0081").intern();
        int after = state + 95;
        counter = after % 128;
        return decrypt;
    }

    // Decodes an obfuscated string literal through a lookup table, read back to front.
    private static String decode(int offset, String chars, int[] codes, String bytes) {
        try {
            byte[] byteData = bytes != null ? bytes.getBytes("ISO-8859-1") : null;
            char[] charData = chars != null ? chars.toCharArray() : null;
            String result;
            synchronized (TableCipher.lock) {
                char[] table = key;
                int base = KEY;
                // fromBytes is checked first, so while it is set the byte data is used and chars
                // and codes are not read. Returning inside synchronized still releases the lock.
                if (fromBytes) {
                    char[] output = new char[TableCipher.length = byteData.length];
                    TableCipher.index = 0;
                    while (TableCipher.index < TableCipher.length) {
                        // Bytes are taken from last to first, so the output is reversed against
                        // the input. Java bytes are signed, so a char such as 0x90 becomes -112
                        // before offset is added, and the sum must be a valid index into key.
                        output[TableCipher.index] = (char) (table[byteData[TableCipher.length - 1 - TableCipher.index] + offset] - base);
                        TableCipher.index++;
                    }
                    return new String(output);
                }
                if (fromChars) {
                    char[] output = new char[TableCipher.length = charData.length];
                    TableCipher.index = 0;
                    while (TableCipher.index < TableCipher.length) {
                        output[TableCipher.index] = (char) (table[charData[TableCipher.length - 1 - TableCipher.index] - offset] - base);
                        TableCipher.index++;
                    }
                    return new String(output);
                }
                char[] output = new char[TableCipher.length = codes.length];
                TableCipher.index = 0;
                while (TableCipher.index < TableCipher.length) {
                    output[TableCipher.index] = (char) (table[codes[TableCipher.length - 1 - TableCipher.index] - offset] - base);
                    TableCipher.index++;
                }
                result = new String(output);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rethrows any Throwable without wrapping, including the checked UnsupportedEncodingException
     * from getBytes, because the cast to the type variable T is erased.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
