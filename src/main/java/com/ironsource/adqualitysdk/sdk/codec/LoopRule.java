/*
 * Implements a for-style loop as an Action. evaluate runs init once, then repeats condition, body
 * and step until the condition is false, the body asks to stop, or the body returns a terminal
 * Result. evaluateRule stands in a null Result for a missing init or step, while condition and
 * body are used directly. equals and hashCode compare all four parts with null handling, and
 * toString joins them with separators decoded from a static table under a shared lock.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;

public final class LoopRule extends Action {

  /**
   * Stores the parts as given; init and step may be null, but evaluate calls condition and body
   * without null checks.
   */
  public LoopRule(Expression init, Expression condition, Expression step, Action body) {
    this.init = init;
    this.condition = condition;
    this.step = step;
    this.body = body;
  }

  @Override
  public final Result evaluate(final Scope scope, final Context context) {
    int i2 = index + 5;
    counter = i2 % 128;
    // Init runs once, before the first condition test, and its Result is discarded.
    evaluateRule(init, scope, context);
    int i4 = counter + 45;
    index = i4 % 128;
    while (condition.execute(scope, context).asBoolean()) {
      int i6 = counter + 71;
      index = i6 % 128;
      Result result = body.evaluate(scope, context);
      // A body Result that says not to continue ends the loop before the terminal check and before
      // step, and the loop then returns a Result holding null.
      if (!result.shouldContinue()) {
        break;
      }
      int i8 = index + 57;
      counter = i8 % 128;
      // A terminal Result is handed back unchanged to the caller, skipping step and any further
      // condition test.
      if (result.isTerminal()) {
        return result;
      }
      // Step runs only after a body pass that neither broke nor ended terminally, and control then
      // returns to the condition.
      evaluateRule(step, scope, context);
    }
    Result result2 = new Result(null);
    return result2;
  }

  /**
   * Returns the expression's Result, or a fresh Result holding null when the expression is absent,
   * so optional loop parts can be skipped.
   */
  private static Result evaluateRule(Expression expression, Scope scope, Context context) {
    int i2 = index;
    int i3 = i2 + 23;
    counter = i3 % 128;
    if (expression != null) {
      int i5 = i2 + 31;
      counter = i5 % 128;
      Result result;
      if (i5 % 2 == 0) {
        result = expression.execute(scope, context);
        int i6 = 48 / 0;
      } else {
        result = expression.execute(scope, context);
      }
      return result;
    }
    return new Result(null);
  }

  private static int index;

  private static int counter = 1;

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(decode(
        127 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
        null,
        null,
        "").intern());
    // init and step are left out of the text when null, whereas condition and body are appended
    // unconditionally.
    if (init != null) {
      int i2 = counter + 11;
      index = i2 % 128;
      sb.append(init);
    }
    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
    sb.append(decode(
        (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 127,
        null,
        null,
        "").intern());
    sb.append(condition);
    sb.append(decode(
        127 + TextUtils.indexOf("", "", 0, 0),
        null,
        null,
        "").intern());
    if (step != null) {
      int i4 = index + 3;
      counter = i4 % 128;
      sb.append(step);
    }
    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
    return sb.append(decode(
        128 - (currentThreadTimeMillis < -1L ? -1 : (currentThreadTimeMillis == -1L ? 0 : 1)),
        null,
        null,
        "").intern()).append(body).toString();
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o != null && getClass() == o.getClass()) {
      LoopRule loopParser = (LoopRule) o;
      if (init != null ? !init.equals(loopParser.init) : loopParser.init != null) {
        return false;
      }
      if (condition != null ? !condition.equals(loopParser.condition) : loopParser.condition != null) {
        return false;
      }
      if (step != null) {
        int i2 = counter + 101;
        index = i2 % 128;
        if (!step.equals(loopParser.step)) {
          return false;
        }
      } else if (loopParser.step != null) {
        return false;
      }
      if (body != null) {
        return body.equals(loopParser.body);
      }
      if (loopParser.body != null) {
        return false;
      }
      int i4 = counter + 71;
      index = i4 % 128;
      return true;
    }
    return false;
  }

  /**
   * Folds the four parts in declaration order with multiplier 31, using 0 for a null part; for
   * example, an init hash of 1 with the rest null gives ((1*31+0)*31+0)*31+0 = 29791.
   */
  @Override
  public final int hashCode() {
    int hashCode;
    if (init != null) {
      int i2 = counter + 9;
      index = i2 % 128;
      hashCode = init.hashCode();
    } else {
      hashCode = 0;
    }
    int i4 = hashCode * 31;
    int hashCode2;
    if (condition != null) {
      int i5 = index + 5;
      counter = i5 % 128;
      hashCode2 = condition.hashCode();
    } else {
      hashCode2 = 0;
    }
    int i7 = (i4 + hashCode2) * 31;
    int hashCode3;
    if (step != null) {
      hashCode3 = step.hashCode();
    } else {
      int i8 = index + 3;
      counter = i8 % 128;
      hashCode3 = 0;
    }
    int i10 = (i7 + hashCode3) * 31;
    int hashCode4 = body != null ? body.hashCode() : 0;
    return i10 + hashCode4;
  }

  private static char[] table = new char[]{};

  private Expression init;
  private Expression condition;
  private Expression step;
  private Action body;

  // Decodes an obfuscated literal by reading its code points in reverse through the table.
  private static String decode(
      final int scale,
      final String input,
      final int[] codes,
      final String byteInput) {
    // Picks one of three sources in fixed order: the bytes of byteInput when useBytes is set, else
    // the chars of input when useChars is set, else the codes array. Both flags start true, so the
    // byte path is taken.
    try {
      byte[] bytesArr = byteInput != null ? byteInput.getBytes("ISO-8859-1") : null;
      char[] inputArr = input != null ? input.toCharArray() : null;
      String decoded;
      synchronized (ReverseDecodeState.lock) {
        char[] charsArr = table;
        int offset = key;
        if (useBytes) {
          char[] strRes = new char[ReverseDecodeState.length = bytesArr.length];
          ReverseDecodeState.index = 0;
          while (ReverseDecodeState.index < ReverseDecodeState.length) {
            // Output position i reads the source at length-1-i, so the text comes out reversed,
            // and the looked-up table char is then lowered by key.
            strRes[ReverseDecodeState.index] =
                (char) (charsArr[bytesArr[ReverseDecodeState.length - 1 - ReverseDecodeState.index]
                    + scale]
                    - offset);
            ReverseDecodeState.index++;
          }
          return new String(strRes);
        }
        if (useChars) {
          char[] strRes2 = new char[ReverseDecodeState.length = inputArr.length];
          ReverseDecodeState.index = 0;
          while (ReverseDecodeState.index < ReverseDecodeState.length) {
            strRes2[ReverseDecodeState.index] =
                (char) (charsArr[inputArr[ReverseDecodeState.length - 1 - ReverseDecodeState.index]
                    - scale]
                    - offset);
            ReverseDecodeState.index++;
          }
          return new String(strRes2);
        }
        char[] strRes3 = new char[ReverseDecodeState.length = codes.length];
        ReverseDecodeState.index = 0;
        while (ReverseDecodeState.index < ReverseDecodeState.length) {
          strRes3[ReverseDecodeState.index] =
              (char) (charsArr[codes[ReverseDecodeState.length - 1 - ReverseDecodeState.index]
                  - scale]
                  - offset);
          ReverseDecodeState.index++;
        }
        decoded = new String(strRes3);
      }
      return decoded;
    } catch (Throwable throwable) {
      // Any failure, including the checked exception getBytes can raise for an unknown charset, is
      // rethrown as it is rather than wrapped.
      throw rethrow(throwable);
    }
  }

  /**
   * The unchecked cast to T lets a checked Throwable leave without a throws clause; the
   * RuntimeException return type only lets callers write throw rethrow(...).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

  /**
   * Subtracted from every decoded char, so a table char of 100 becomes 38.
   */
  private static int key = 62;

  private static boolean useChars = true;

  private static boolean useBytes = true;

}
