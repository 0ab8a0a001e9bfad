package com.ironsource.adqualitysdk.sdk.codec;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class ConditionalRule extends Action {

  public ConditionalRule(Expression condition, Action whenTrue, Action whenFalse) {
    this.condition = condition;
    this.whenTrue = whenTrue;
    this.whenFalse = whenFalse;
  }

  @Override
  public final Result evaluate(final Scope scope, final Context context) {
    int i2 = counter + 119;
    index = i2 % 128;
    if (i2 % 2 == 0) {
      condition.execute(scope, context).asBoolean();
      throw null;
    }
    if (condition.execute(scope, context).asBoolean()) {
      int i3 = index + 55;
      counter = i3 % 128;
      if (i3 % 2 != 0) {
        whenTrue.evaluate(scope, context);
        throw null;
      }
      Result result = whenTrue.evaluate(scope, context);
      int i4 = index + 61;
      counter = i4 % 128;
      if (i4 % 2 != 0) {
        int i5 = 33 / 0;
      }
      return result;
    }
    if (whenFalse != null) {
      int i5 = counter + 7;
      index = i5 % 128;
      if (i5 % 2 == 0) {
        Result result2 = whenFalse.evaluate(scope, context);
        int i6 = 9 / 0;
        return result2;
      }
      return whenFalse.evaluate(scope, context);
    }
    return new Result(Boolean.FALSE);
  }

  private static int index = 1;

  private static int counter;

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(decode(
        (KeyEvent.getMaxKeyCode() >> 16) + 4,
        (byte) (Color.red(0) + 3),
        "").intern());
    sb.append(condition);
    sb.append(decode(
        -TextUtils.lastIndexOf("", '0'),
        (byte) ((KeyEvent.getMaxKeyCode() >> 16) + 64),
        "").intern());
    if (whenTrue instanceof SequenceHandler) {
      int i2 = counter + 23;
      index = i2 % 128;
      sb.append(
          decode(
              1 + View.getDefaultSize(0, 0),
              (byte) (64 - MotionEvent.axisFromString("")),
              "").intern());
    } else {
      sb.append(
          decode(
              1 + (ViewConfiguration.getMaximumFlingVelocity() >> 16),
              (byte) (122 + android.os.Process.getGidForName("")),
              "").intern());
      int i4 = index + 43;
      counter = i4 % 128;
    }
    sb.append(whenTrue);
    if (whenFalse != null) {
      int i6 = counter + 101;
      index = i6 % 128;
      if (whenFalse instanceof SequenceHandler) {
        sb.append(
            decode(
                1 - TextUtils.indexOf("", ""),
                (byte) (65 + TextUtils.indexOf("", "", 0)),
                "").intern());
      } else {
        sb.append(
            decode(
                1 + KeyEvent.keyCodeFromString(""),
                (byte) (121 - Color.alpha(0)),
                "").intern());
      }
      sb.append(
          decode(
              4 + TextUtils.indexOf("", "", 0),
              (byte) (5 + TextUtils.getOffsetBefore("", 0)),
              "").intern());
      if (whenFalse instanceof SequenceHandler) {
        sb.append(
            decode(
                1 + ((android.os.Process.getThreadPriority(0) + 20) >> 6),
                (byte) (66 + android.os.Process.getGidForName("")),
                "").intern());
      } else {
        sb.append(
            decode(
                1 - (android.os.Process.myTid() >> 22),
                (byte) (120 - TextUtils.indexOf("", '0', 0)),
                "").intern());
      }
      sb.append(whenFalse);
      int i8 = counter + 105;
      index = i8 % 128;
    }
    return sb.toString();
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      int i2 = counter + 117;
      index = i2 % 128;
      return true;
    }
    if (o != null && getClass() == o.getClass()) {
      ConditionalRule conditionalParser = (ConditionalRule) o;
      if (condition != null) {
        if (!condition.equals(conditionalParser.condition)) {
          int i4 = index + 13;
          counter = i4 % 128;
          int i6 = counter + 57;
          index = i6 % 128;
          return false;
        }
      } else if (conditionalParser.condition != null) {
        int i6 = counter + 57;
        index = i6 % 128;
        return false;
      }
      if (whenTrue != null) {
        int i8 = counter + 79;
        index = i8 % 128;
        if (!whenTrue.equals(conditionalParser.whenTrue)) {
          int i10 = counter + 83;
          index = i10 % 128;
          if (i10 % 2 == 0) {
            int i11 = 93 / 0;
          }
          return false;
        }
      } else if (conditionalParser.whenTrue != null) {
        int i10 = counter + 83;
        index = i10 % 128;
        if (i10 % 2 == 0) {
          int i11 = 93 / 0;
        }
        return false;
      }
      if (whenFalse != null) {
        return whenFalse.equals(conditionalParser.whenFalse);
      }
      if (conditionalParser.whenFalse == null) {
        int i12 = counter + 47;
        index = i12 % 128;
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    int i1 = 0;
    int hashCode;
    if (condition != null) {
      int i2 = counter + 59;
      index = i2 % 128;
      hashCode = condition.hashCode();
    } else {
      int i2 = index + 99;
      counter = i2 % 128;
      hashCode = 0;
    }
    int i4 = hashCode * 31;
    int hashCode2;
    if (whenTrue != null) {
      int i5 = counter + 37;
      index = i5 % 128;
      if (i5 % 2 == 0) {
        hashCode2 = whenTrue.hashCode();
        int i6 = 71 / 0;
      } else {
        hashCode2 = whenTrue.hashCode();
      }
    } else {
      hashCode2 = 0;
    }
    int i7 = (i4 + hashCode2) * 31;
    if (whenFalse != null) {
      int i8 = index + 65;
      counter = i8 % 128;
      i1 = whenFalse.hashCode();
    }
    return i7 + i1;
  }

  // Decodes an obfuscated literal pairwise through a square substitution table.
  private static String decode(
      int scale,
      final byte key,
      String input) {
    char[] inputArr = input != null ? input.toCharArray() : null;
    synchronized (DecryptState.lock) {
      char[] charsArr = ConditionalRule.table;
      char length = ConditionalRule.separator;
      char[] strRes = new char[scale];
      if (scale % 2 != 0) {
        scale--;
        strRes[scale] = (char) (inputArr[scale] - key);
      }
      if (scale > 1) {
        DecryptState.index = 0;
        while (DecryptState.index < scale) {
          DecryptState.first = inputArr[DecryptState.index];
          DecryptState.second = inputArr[DecryptState.index + 1];
          if (DecryptState.first == DecryptState.second) {
            strRes[DecryptState.index] = (char) (DecryptState.first - key);
            strRes[DecryptState.index + 1] = (char) (DecryptState.second - key);
          } else {
            DecryptState.q1 = DecryptState.first / length;
            DecryptState.r1 = DecryptState.first % length;
            DecryptState.q2 = DecryptState.second / length;
            DecryptState.r2 = DecryptState.second % length;
            if (DecryptState.r1 == DecryptState.r2) {
              DecryptState.q1 =
                  (DecryptState.q1 + length - 1)
                      % length;
              DecryptState.q2 =
                  (DecryptState.q2 + length - 1)
                      % length;
              int firstIndex = DecryptState.q1 * length + DecryptState.r1;
              int secondIndex = DecryptState.q2 * length + DecryptState.r2;
              strRes[DecryptState.index] = charsArr[firstIndex];
              strRes[DecryptState.index + 1] = charsArr[secondIndex];
            } else if (DecryptState.q1 == DecryptState.q2) {
              DecryptState.r1 =
                  (DecryptState.r1 + length - 1)
                      % length;
              DecryptState.r2 =
                  (DecryptState.r2 + length - 1)
                      % length;
              int firstIndex = DecryptState.q1 * length + DecryptState.r1;
              int secondIndex = DecryptState.q2 * length + DecryptState.r2;
              strRes[DecryptState.index] = charsArr[firstIndex];
              strRes[DecryptState.index + 1] = charsArr[secondIndex];
            } else {
              int firstIndex = DecryptState.q1 * length + DecryptState.r2;
              int secondIndex = DecryptState.q2 * length + DecryptState.r1;
              strRes[DecryptState.index] = charsArr[firstIndex];
              strRes[DecryptState.index + 1] = charsArr[secondIndex];
            }
          }
          DecryptState.index += 2;
        }
      }
      input = new String(strRes);
    }
    return input;
  }

  private Expression condition;

  private Action whenTrue;
  private Action whenFalse;

  private static char separator = '\u0003';
  private static char[] table = new char[]{};
}
