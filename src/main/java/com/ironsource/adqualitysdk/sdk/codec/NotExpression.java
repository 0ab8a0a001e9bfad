package com.ironsource.adqualitysdk.sdk.codec;

public final class NotExpression extends Expression {
    private static int counter = 1;
    private static int state;
    private static char[] KEY = new char[]{'\u0010'};
    private Expression expr;

    public NotExpression(Expression expression, Environment environment) {
        super(environment);
        this.expr = expression;
    }

    @Override
    public final Result evaluate(Context2 context2, Context context) {
        return new Result(!this.expr.resolve(context2, context).isTrue());
    }

    @Override
    public final String toString() {
        String text = new StringBuilder().append(decode("\u0001", false, new int[]{0, 1, 0, 0}).intern())
                .append(this.expr).toString();
        int next = state + 45;
        counter = next % 128;
        if (next % 2 == 0) {
            ((NotExpression) null).superHashCode();
            throw null;
        }
        return text;
    }

    // Decodes an obfuscated string literal from the KEY table.
    private static String decode(String flags, boolean reverse, int[] params) {
        try {
            byte[] flagBytes = flags != null ? flags.getBytes("ISO-8859-1") : null;
            String result;
            synchronized (Strings.lock) {
                int start = params[0];
                int length = params[1];
                int subtract = params[2];
                int rotation = params[3];
                char[] table = NotExpression.KEY;
                char[] chars = new char[length];
                System.arraycopy(table, start, chars, 0, length);
                if (flagBytes != null) {
                    char[] unpacked = new char[length];
                    Strings.index = 0;
                    char previous = '\0';
                    while (Strings.index < length) {
                        if (flagBytes[Strings.index] == 1) {
                            unpacked[Strings.index] = (char) ((chars[Strings.index] << 1) + 1 - previous);
                        } else {
                            unpacked[Strings.index] = (char) ((chars[Strings.index] << 1) - previous);
                        }
                        previous = unpacked[Strings.index];
                        Strings.index++;
                    }
                    chars = unpacked;
                }
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int remaining = length - rotation;
                    System.arraycopy(copy, 0, chars, remaining, rotation);
                    System.arraycopy(copy, rotation, chars, 0, remaining);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    Strings.index = 0;
                    while (Strings.index < length) {
                        reversed[Strings.index] = chars[length - Strings.index - 1];
                        Strings.index++;
                    }
                    chars = reversed;
                }
                if (subtract > 0) {
                    Strings.index = 0;
                    while (Strings.index < length) {
                        chars[Strings.index] = (char) (chars[Strings.index] - params[2]);
                        Strings.index++;
                    }
                }
                result = new String(chars);
            }
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
