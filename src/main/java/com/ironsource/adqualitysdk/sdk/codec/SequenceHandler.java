package com.ironsource.adqualitysdk.sdk.codec;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import java.util.Arrays;
import java.util.List;

/**
 * Executes the list of {@link Action}s in the order of the list.
 */
public final class SequenceHandler extends Action {
    private Action[] handlers;

    public SequenceHandler(List<Action> handlers) {
        this.handlers = new Action[handlers.size()];
        handlers.toArray(this.handlers);
    }

    @Override
    public final Result execute(Scope parentCx, Context context) {
        Result last = new Result(null);
        Scope localContext = new Scope(parentCx);
        for (Action a: handlers) {
            int i2 = flipCounter + 27;
            flipState = i2 % 128;
            last = a.execute(localContext, context);
            // Stop at the first result that has one of its flags set
            if (!last.isReturned()) {
                int i4 = flipState + 39;
                flipCounter = i4 % 128;
                boolean broken;
                if (i4 % 2 != 0) {
                    broken = last.isBroken();
                    int i5 = 26 / 0;
                } else {
                    broken = last.isBroken();
                }
                if (!broken) {
                    int i6 = flipState + 17;
                    flipCounter = i6 % 128;
                    if (!last.isContinued()) {
                        continue;
                    }
                }
            }
            int i8 = flipCounter + 57;
            flipState = i8 % 128;
            break;
        }
        return last;
    }

    @Override
    public final String toString() {
        StringBuilder out = new StringBuilder();
        out.append(decodeString("\u0001\u0001", false, new int[]{}).intern());
        int i2 = flipState + 49;
        flipCounter = i2 % 128;
        for (Action a : this.handlers) {
            int i5 = flipState + 37;
            flipCounter = i5 % 128;
            out.append(decodeString("\u0000\u0000\u0000\u0000", false, new int[]{}).intern());
            out.append(a.toString());
            out.append(decodeString("", true, new int[]{}).intern());
        }
        out.append(decodeString("", true, new int[]{}).intern());
        return out.toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SequenceHandler that = (SequenceHandler) o;
        if (this.handlers != null) {
            int i2 = flipState + 93;
            flipCounter = i2 % 128;
            int i3 = i2 % 2;
            if (i3 != 0) {
                Arrays.equals(this.handlers, that.handlers);
                throw null;
            }
            return Arrays.equals(this.handlers, that.handlers);
        } else if (that.handlers == null) {
            int i4 = flipCounter + 91;
            flipState = i4 % 128;
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int i2 = flipState;
        int i3 = i2 + 33;
        flipCounter = i3 % 128;
        int i4 = i3 % 2;
        if (i4 != 0) {
            throw null;
        }
        if (this.handlers != null) {
            int i5 = i2 + 41;
            flipCounter = i5 % 128;
            return Arrays.hashCode(this.handlers);
        }
        return 0;
    }

    private static int flipCounter;

    private static int flipState = 1;

    private static char[] encoded = {};

    // Decodes an obfuscated string constant
    private static String decodeString(String obfuscated, boolean reverse, int[] position) {
        int start = position[0];
        int length = position[1];
        int iv = position[2];
        int shift = position[3];

        final byte[] bytes;

        if (obfuscated != null)
            bytes = obfuscated.getBytes(ISO_8859_1);
        else
            bytes = null;

        synchronized (BitCipher.lock) {
            final char[] chars = new char[length];
            System.arraycopy(encoded, start, chars, 0, length);

            if (bytes != null) {
                final char[] buff = new char[length];
                char ivc = 0;
                char xc;

                for (BitCipher.index = 0; BitCipher.index < length; BitCipher.index++) {
                    if (bytes[BitCipher.index] == 1) {
                        xc = (char)(chars[BitCipher.index] << 1);
                        buff[BitCipher.index] = (char)(xc + 1 - ivc);
                    } else {
                        xc = (char)(chars[BitCipher.index] << 1);
                        buff[BitCipher.index] = (char)(xc - ivc);
                    }
                    ivc = buff[BitCipher.index];
                }

                System.arraycopy(buff, 0, chars, 0, length);
            }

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

            if (iv > 0) {
                for (BitCipher.index = 0; BitCipher.index < length; BitCipher.index++)
                    chars[BitCipher.index] = (char)(chars[BitCipher.index] - position[2]);
            }

            return new String(chars);
        }
    }
}
