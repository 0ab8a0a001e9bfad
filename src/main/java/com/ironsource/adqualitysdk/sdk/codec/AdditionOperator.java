package com.ironsource.adqualitysdk.sdk.codec;

import android.view.View;

public final class AdditionOperator extends BinaryOperator {
    private static long KEY = 6109199708294585327L;
    private static int state;

    private static int counter = 1;

    public AdditionOperator(Expression expression, Expression expression2, Environment environment) {
        super(expression, expression2, environment);
    }

    @Override
    public final Result evaluate(Context2 context2, Context context) {
        Result resolve = left().resolve(context2, context);
        Result resolve2 = right().resolve(context2, context);
        // If either value is a String, both are concatenated; a null value is appended as "null".
        if (!(resolve.getValue() instanceof String)) {
            int next = state + 65;
            counter = next % 128;
            if (!(resolve2.getValue() instanceof String)) {
                Number number = resolve.getNumber();
                Number number2 = resolve2.getNumber();
                // Numeric type rule: Double wins, then Long, else int.
                if (!(number instanceof Double)) {
                    int step = state + 115;
                    int current = step % 128;
                    counter = current;
                    if (!(number2 instanceof Double)) {
                        addLong: {
                            if (!(number instanceof Long)) {
                                current += 73;
                                state = current % 128;
                                if (current % 2 != 0) {
                                    boolean isLong = number2 instanceof Long;
                                    int fault = 95 / 0;
                                    if (isLong) {
                                        break addLong;
                                    }
                                } else if (number2 instanceof Long) {
                                    break addLong;
                                }
                                // int addition wraps: Integer.MAX_VALUE + 1 gives
                                // Integer.MIN_VALUE.
                                return new Result(number.intValue() + number2.intValue());
                            }
                        }
                        // Reached when either operand is Long and neither is Double.
                        return new Result(number.longValue() + number2.longValue());
                    }
                }
                return new Result(number.doubleValue() + number2.doubleValue());
            }
        }
        return new Result(new StringBuilder().append(resolve.getValue()).append(resolve2.getValue()).toString());
    }

    @Override
    public final String getSymbol() {
        int next = state + 9;
        counter = next % 128;
        String decrypt = (next % 2 == 0 ? decode("\u3f00\u7140\u7c98\ucb61\u3f2b", View.getDefaultSize(0, 1) + 1)
                : decode("\u3f00\u7140\u7c98\ucb61\u3f2b", 1 - View.getDefaultSize(0, 0))).intern();
        int after = state + 55;
        counter = after % 128;
        return decrypt;
    }

    // Decodes an obfuscated string literal; the first four chars are the per-string key.
    private static String decode(String data, int mode) {
        char[] input = data != null ? data.toCharArray() : null;
        String result;
        // KeyedCipher's index and offset are shared static fields, hence the lock.
        synchronized (KeyedCipher.lock) {
            char[] output = KeyedCipher.prepare(KEY, input, mode);
            KeyedCipher.index = 4;
            while (KeyedCipher.index < output.length) {
                KeyedCipher.offset = KeyedCipher.index - 4;
                // Each char is XORed with one of the four leading chars in turn and with offset
                // times KEY cut to 16 bits; index 6 uses leading char 2 and offset 2.
                output[KeyedCipher.index] = (char) (int) (output[KeyedCipher.index] ^ output[KeyedCipher.index % 4] ^ KeyedCipher.offset * KEY);
                KeyedCipher.index++;
            }
            // The four leading chars are dropped, so five chars of data yield one; data shorter
            // than four chars makes the count negative and throws.
            result = new String(output, 4, output.length - 4);
        }
        return result;
    }
}
