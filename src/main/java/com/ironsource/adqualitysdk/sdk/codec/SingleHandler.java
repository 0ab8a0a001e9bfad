/*
 * Wraps one Expression as an Action: execute interprets it in the caller's scope and context and
 * returns its Result, or an empty Result when nothing is wrapped. toString, equals and hashCode
 * all go by the wrapped expression, with null treated as a value of its own. Each method also
 * moves two static counters, kept in 0..127 by modulo 128 and shared by all instances. A private
 * helper builds text pieces from the static separator array while holding BitCipher.lock.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

public class SingleHandler extends Action {
    private Expression wrapped;

    public SingleHandler(Expression expr) {
        this.wrapped = expr;
    }

    /**
     * Package-private, so other codec classes can read the wrapped expression without changing it.
     */
    final Expression getWrapped() {
        int i2 = flag + 71;
        counter = i2 % 128;
        Expression expression = this.wrapped;
        int i4 = counter + 83;
        flag = i4 % 128;
        return expression;
    }

    @Override
    public Result execute(Scope cx, Context context) {
        int i2 = flag + 11;
        counter = i2 % 128;
        Expression expression = this.wrapped;
        // A null expression gives Result(null) instead of failing, so an empty handler does
        // nothing.
        if (expression == null) {
            return new Result(null);
        }
        int i4 = flag + 103;
        counter = i4 % 128;
        // Runs directly in the given scope cx; unlike SequenceHandler, no child Scope is created,
        // so names the expression declares stay visible to the caller.
        Result result = expression.interpret(cx, context);
        int i6 = counter + 101;
        flag = i6 % 128;
        return result;
    }

    @Override
    public String toString() {
        int i2 = flag + 5;
        counter = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        // Text is the wrapped expression's own toString followed by a suffix from the helper.
        if (this.wrapped != null) {
            StringBuilder out = new StringBuilder();
            out.append(this.wrapped);
            out.append(decodeString("", false, new int[]{}).intern());
            return out.toString();
        }
        String intern = decodeString("", false, new int[]{}).intern();
        int i3 = counter + 97;
        flag = i3 % 128;
        return intern;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            int i2 = counter + 37;
            flag = i2 % 128;
            return true;
        }
        // The getClass check means a subclass instance never equals a plain SingleHandler, since
        // this class is not final.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SingleHandler that = (SingleHandler) o;
        if (this.wrapped != null) {
            int i4 = flag + 73;
            counter = i4 % 128;
            int i5 = i4 % 2;
            if (i5 != 0) {
                this.wrapped.equals(that.wrapped);
                throw null;
            }
            return this.wrapped.equals(that.wrapped);
        }
        // Two handlers that both wrap null are equal; null against non-null is not.
        return that.wrapped == null;
    }

    @Override
    public int hashCode() {
        Expression expression = this.wrapped;
        // Hash follows the wrapped expression so that handlers equal under equals hash alike.
        if (expression != null) {
            int i2 = flag + 47;
            counter = i2 % 128;
            int i3 = i2 % 2;
            int hashCode = expression.hashCode();
            if (i3 != 0) {
                int i4 = 39 / 0;
            }
            return hashCode;
        }
        int i5 = flag + 63;
        counter = i5 % 128;
        if (i5 % 2 == 0) {
            return 0;
        }
        throw null;
    }

    private static int counter;
    private static int flag = 1;
    /**
     * Characters the helper copies from; position[0] and position[1] pick the start and length
     * inside it.
     */
    private static char[] separator = {'-'};

    // Decodes an obfuscated string constant
    private static String decodeString(String obfuscated, boolean reverse, int[] position) {
        // position must hold four entries, read in order as start, length, iv and shift.
        final int start = position[0];
        final int length = position[1];
        final int iv = position[2];
        final int shift = position[3];

        final byte[] bytes;

        if (obfuscated != null)
            bytes = obfuscated.getBytes(ISO_8859_1);
        else
            bytes = null;

        // The lock is needed because BitCipher.index is a static loop variable shared with other
        // classes.
        synchronized (BitCipher.lock) {
            final char[] chars = new char[length];
            System.arraycopy(separator, start, chars, 0, length);

            // Each char is doubled, plus one where the matching byte is 1, minus the previous
            // output char; char 5 with byte 1 after output 3 gives 10+1-3=8.
            if (bytes != null) {
                final char[] buff = new char[length];
                char ivc = 0;
                char xc;

                for (BitCipher.index = 0; BitCipher.index < length; BitCipher.index++) {
                    if (bytes[BitCipher.index] == 1) {
                        xc = (char) (chars[BitCipher.index] << 1);
                        buff[BitCipher.index] = (char)(xc + 1 - ivc);
                    } else {
                        xc = (char) (chars[BitCipher.index] << 1);
                        buff[BitCipher.index] = (char)(xc - ivc);
                    }
                    ivc = buff[BitCipher.index];
                }

                System.arraycopy(buff, 0, chars, 0, length);
            }

            // Rotates left by shift: with length 4 and shift 1, "abcd" becomes "bcda".
            if (shift > 0) {
                final char[] buff = new char[length];
                System.arraycopy(chars, 0, buff, 0, length);
                System.arraycopy(buff, 0, chars, length - shift, shift);
                System.arraycopy(buff, shift, chars, 0, length - shift);
            }

            if (reverse) {
                final char[] buff = new char[length];

                for (BitCipher.index = 0; BitCipher.index < length; BitCipher.index++)
                    buff[BitCipher.index] = chars[length - BitCipher.index - 1];

                System.arraycopy(buff, 0, chars, 0, length);
            }

            // Subtracts iv from every char, only when iv is positive.
            if (iv > 0) {
                for (BitCipher.index = 0; BitCipher.index < length; BitCipher.index++)
                    chars[BitCipher.index] = (char) (chars[BitCipher.index] - position[2]);
            }

            return new String(chars);
        }
    }
}
