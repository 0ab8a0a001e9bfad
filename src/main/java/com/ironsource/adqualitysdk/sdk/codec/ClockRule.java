/*
 * Implements an Action whose evaluation returns a ticked Result carrying null, and whose toString
 * rebuilds its text from a static char table. Two static ints are stepped modulo 128 by both
 * methods, and the parity of one of them picks which decode arguments toString passes.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

public final class ClockRule extends Action {

  @Override
  public final Result evaluate(final Scope scope, final Context context) {
    Result result = new Result(null);
    // tick runs before the Result is returned, so callers get one already advanced once while its
    // value stays null.
    result.tick();
    int i2 = state + 33;
    counter = i2 % 128;
    return result;
  }

  private static int counter = 1;

  private static int state;

  @Override
  public final String toString() {
    String decoded;
    int i2 = counter + 91;
    state = i2 % 128;
    // With counter at its initial 1, 1 + 91 = 92 is even, so the else branch runs and state
    // becomes 92.
    if (i2 % 2 != 0) {
      long uptimeMillis = SystemClock.uptimeMillis();
      decoded = decode(
          (char) (1 / (uptimeMillis < 1L ? -1 : uptimeMillis == 1L ? 0 : 1)),
          ExpandableListView.getPackedPositionType(1L) * 30,
          ViewConfiguration.getTouchSlop() >>> 58);
    } else {
      long uptimeMillis = SystemClock.uptimeMillis();
      decoded = decode(
          (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
          6 - ExpandableListView.getPackedPositionType(0L),
          ViewConfiguration.getTouchSlop() >> 8);
    }
    return decoded.intern();
  }

  // Decodes an obfuscated literal from the table, starting at the given offset.
  private static final String decode(
      final char appendix,
      final int length,
      final int key) {
    // The lock guards the shared static index, which concurrent decodes would otherwise overwrite
    // mid-loop.
    synchronized (DecodeStateShort.lock) {
      char[] strRes = new char[length];
      DecodeStateShort.index = 0;
      while (DecodeStateShort.index < length) {
        strRes[DecodeStateShort.index] =
            (char) (table[DecodeStateShort.index + key]
                ^ DecodeStateShort.index * seed
                ^ appendix);
        DecodeStateShort.index++;
      }
      return new String(strRes);
    }
  }

  private static long seed = 2513337105585798786L;

  private static char[] table = new char[] {};

}
