package com.ironsource.adqualitysdk.sdk.codec;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class GroupHandler extends Action {
    private List<Expression> items;

    public GroupHandler(List<Expression> items) {
        this.items = items;
    }

    @Override
    public final Result execute(Scope cx, Context context) {
        Iterator<Expression> iterator = this.items.iterator();
        int i2 = flag + 59;
        while (true) {
            counter = i2 % 128;
            if (!iterator.hasNext()) {
                return new Result(null);
            }
            int i4 = flag + 57;
            counter = i4 % 128;
            Expression item = iterator.next();
            Identifier ident = null;
            // Declare the name in the scope before the item is evaluated
            if (item instanceof Identifier) {
                ident = (Identifier) item;
            } else if (item instanceof Assignment) {
                ident = ((Assignment) item).getTarget();
            }
            if (ident != null)
                cx.declare(Arrays.asList(ident.getName()));
            item.evaluate(cx, context);
            i2 = flag + 47;
        }
    }

    @Override
    public final String toString() {
        int i2 = counter + 83;
        flag = i2 % 128;
        if (this.items != null) {
            StringBuilder out = new StringBuilder();
            out.append(decodeText(3 - MotionEvent.axisFromString(""), (byte) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 58), "").intern());
            out.append(TextUtils.join(decodeText(1 - TextUtils.indexOf("", '0', 0), (byte) (View.resolveSizeAndState(0, 0, 0) + 123), "").intern(), this.items));
            out.append(decodeText(Color.green(0) + 1, (byte) (89 - (ViewConfiguration.getScrollBarSize() >> 8)), "").intern());
            String intern = out.toString();
            int i4 = counter + 117;
            flag = i4 % 128;
            if (i4 % 2 == 0) {
                throw null;
            }
            return intern;
        }
        return decodeText((ViewConfiguration.getKeyRepeatDelay() >> 16) + 5, (byte) (17 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)), "").intern();
    }

    private static int flag = 1;
    private static int counter;
    private static char radix = '\u0003';
    private static char[] table = {};

    // Decodes an obfuscated string constant by pairs of characters on a grid
    private static String decodeText(int count, byte step, String obfuscated) {
        final char[] chars = obfuscated != null ? obfuscated.toCharArray() : null;

        synchronized (GridCipher.lock) {
            final char[] table = GroupHandler.table;
            final char radix = GroupHandler.radix;
            final char[] buff = new char[count];

            if (count % 2 != 0) {
                count--;
                buff[count] = (char)(chars[count] - step);
            }

            if (count > 1) {
                for (GridCipher.index = 0; GridCipher.index < count; GridCipher.index += 2) {
                    GridCipher.first = chars[GridCipher.index];
                    GridCipher.second = chars[GridCipher.index + 1];

                    if (GridCipher.first == GridCipher.second) {
                        buff[GridCipher.index] = (char)(GridCipher.first - step);
                        buff[GridCipher.index + 1] = (char)(GridCipher.second - step);
                        continue;
                    }

                    GridCipher.firstRow = GridCipher.first / radix;
                    GridCipher.firstColumn = GridCipher.first % radix;
                    GridCipher.secondRow = GridCipher.second / radix;
                    GridCipher.secondColumn = GridCipher.second % radix;

                    if (GridCipher.firstColumn == GridCipher.secondColumn) {
                        GridCipher.firstRow = (GridCipher.firstRow + radix - 1) % radix;
                        GridCipher.secondRow = (GridCipher.secondRow + radix - 1) % radix;
                        int firstIndex = GridCipher.firstRow * radix + GridCipher.firstColumn;
                        int secondIndex = GridCipher.secondRow * radix + GridCipher.secondColumn;

                        buff[GridCipher.index] = table[firstIndex];
                        buff[GridCipher.index + 1] = table[secondIndex];

                        continue;
                    }

                    if (GridCipher.firstRow == GridCipher.secondRow) {
                        GridCipher.firstColumn = (GridCipher.firstColumn + radix - 1) % radix;
                        GridCipher.secondColumn = (GridCipher.secondColumn + radix - 1) % radix;
                        int firstIndex = GridCipher.firstRow * radix + GridCipher.firstColumn;
                        int secondIndex = GridCipher.secondRow * radix + GridCipher.secondColumn;

                        buff[GridCipher.index] = table[firstIndex];
                        buff[GridCipher.index + 1] = table[secondIndex];

                        continue;
                    }

                    int firstIndex = GridCipher.firstRow * radix + GridCipher.secondColumn;
                    int secondIndex = GridCipher.secondRow * radix + GridCipher.firstColumn;

                    buff[GridCipher.index] = table[firstIndex];
                    buff[GridCipher.index + 1] = table[secondIndex];
                }
            }

            return new String(buff);
        }
    }
}
