/*
 * Evaluates an addition node: both operands are resolved, string operands are joined as text, and
 * numeric ones are summed at the widest type present, double over long over int. getSymbol
 * supplies the operator text through decode. decode holds KeyedCipher.lock because it uses that
 * class's static index and offset as loop state. The static state and counter fields are stepped
 * modulo 128 as methods run, and every instance shares them.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import android.view.View;

public final class AdditionOperator extends BinaryOperator {
    private static long KEY = 6109199708294585327L;
    private static int state;

    private static int counter = 1;

    public AdditionOperator(Expression left, Expression right, Environment environment) {
        super(left, right, environment);
    }

    @Override
    public final Result evaluate(Context2 context2, Context context) {
        // Both operands are resolved before any type test, so the right side is always evaluated,
        // even when the left alone would decide the result.
        Result leftResult = left().resolve(context2, context);
        Result rightResult = right().resolve(context2, context);
        if (!(leftResult.getValue() instanceof String)) {
            int next = state + 65;
            counter = next % 128;
            if (!(rightResult.getValue() instanceof String)) {
                // Reached only when neither value is a String; for example, Integer 3 plus Long 4
                // gives Long 7.
                Number leftNumber = leftResult.getNumber();
                Number rightNumber = rightResult.getNumber();
                if (!(leftNumber instanceof Double)) {
                    int step = state + 115;
                    int current = step % 128;
                    counter = current;
                    if (!(rightNumber instanceof Double)) {
                        addLong: {
                            if (!(leftNumber instanceof Long)) {
                                current += 73;
                                state = current % 128;
                                if (current % 2 != 0) {
                                    boolean isLong = rightNumber instanceof Long;
                                    int fault = 95 / 0;
                                    if (isLong) {
                                        break addLong;
                                    }
                                } else if (rightNumber instanceof Long) {
                                    break addLong;
                                }
                                // Int addition wraps on overflow: Integer.MAX_VALUE plus 1 yields
                                // Integer.MIN_VALUE.
                                return new Result(leftNumber.intValue() + rightNumber.intValue());
                            }
                        }
                        return new Result(leftNumber.longValue() + rightNumber.longValue());
                    }
                }
                return new Result(leftNumber.doubleValue() + rightNumber.doubleValue());
            }
        }
        // If either value is a String, both are appended as text, so "a" plus 1 gives "a1" and 1
        // plus "b" gives "1b".
        return new Result(new StringBuilder().append(leftResult.getValue()).append(rightResult.getValue()).toString());
    }

    @Override
    public final String getSymbol() {
        int next = state + 9;
        counter = next % 128;
        // View.getDefaultSize returns its size argument, 0 here, when the spec's mode bits are
        // clear, so both branches pass mode 1.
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
        synchronized (KeyedCipher.lock) {
            char[] output = KeyedCipher.prepare(KEY, input, mode);
            KeyedCipher.index = 4;
            while (KeyedCipher.index < output.length) {
                KeyedCipher.offset = KeyedCipher.index - 4;
                // Each char from index 4 on is XORed with a key char chosen cyclically by index
                // mod 4, and with (index - 4) times KEY truncated to 16 bits.
                output[KeyedCipher.index] = (char) (int) (output[KeyedCipher.index] ^ output[KeyedCipher.index % 4] ^ KeyedCipher.offset * KEY);
                KeyedCipher.index++;
            }
            result = new String(output, 4, output.length - 4);
        }
        return result;
    }
}
