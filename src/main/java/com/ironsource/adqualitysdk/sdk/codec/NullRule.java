/*
 * Represents a null-valued expression: evaluating it yields a Result holding null. One shared
 * instance is built during class initialisation and returned by getInstance. toString decodes its
 * text by XOR with a per-call key and a static seed that is set before that instance exists.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import android.widget.ExpandableListView;

public final class NullRule extends Expression {

  private static NullRule instance;

  public NullRule() {
    super(Token.of("", -1));
  }

  /**
   * Synchronized, and returns the instance made in the static block, so every caller gets the same
   * object.
   */
  public static synchronized NullRule getInstance() {
    int i2 = index + 71;
    counter = i2 % 128;
    NullRule nullRule = instance;
    int i4 = counter + 87;
    index = i4 % 128;
    return nullRule;
  }

  @Override
  public final Result evaluate(final Scope scope, final Context context) {
    Result result = new Result(null);
    int i2 = counter + 57;
    index = i2 % 128;
    return result;
  }

  private static int index = 1;

  private static int counter;

  @Override
  public final String toString() {
    int i2 = counter + 95;
    index = i2 % 128;
    String intern = decode(
        "",
        28537 - ExpandableListView.getPackedPositionType(0L)).intern();
    int i4 = counter + 123;
    index = i4 % 128;
    return intern;
  }

  // Decodes an obfuscated literal by XOR-ing each char with a position-dependent key and the seed.
  private static String decode(
      String str,
      final int key) {
    char[] strArr = str != null ? str.toCharArray() : null;
    synchronized (DecodeStateMain.lock) {
      DecodeStateMain.key = key;
      char[] strRes = new char[strArr.length];
      DecodeStateMain.index = 0;
      while (DecodeStateMain.index < strArr.length) {
        // Char i is XORed with i times key and with the low 16 bits of seed, so the first char is
        // changed by seed alone.
        strRes[DecodeStateMain.index] =
            (char) (strArr[DecodeStateMain.index]
                ^ DecodeStateMain.index * DecodeStateMain.key
                ^ seed);
        DecodeStateMain.index++;
      }
      str = new String(strRes);
    }
    return str;
  }

  private static long seed;

  static {
    // seed is set before the instance is built, so any decode run during or after initialisation
    // sees it.
    initSeed();
    instance = new NullRule();
    int i = index + 123;
    counter = i % 128;
  }

  static void initSeed() {
    seed = -3661776198689270989L;
  }
}
