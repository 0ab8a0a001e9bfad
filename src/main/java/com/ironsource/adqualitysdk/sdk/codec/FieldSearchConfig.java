package com.ironsource.adqualitysdk.sdk.codec;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class FieldSearchConfig extends ReflectBase {

   private Class type;
   private int index;
   private boolean strict;
   private List<Class> excludedTypes = new ArrayList<>();
   private List<Class> allowedTypes;
   private int limit;

   public FieldSearchConfig() {
      reset();
   }

   @Override
   protected final void reset() {
      super.reset();
      type = null;
      index = 0;
      strict = true;
      excludedTypes.clear();
      allowedTypes = null;
      limit = -1;
   }

   public final Class getType() {
      return  type;
   }

   public final int getIndex() {
      return index;
   }

   public final boolean isStrict() {
      return strict;
   }

   public final List<Class> getExcludedTypes() {
      return excludedTypes;
   }

   public final List<Class> getAllowedTypes() {
      return allowedTypes;
   }

   public final int getLimit() {
      return limit;
   }

   public static final class Builder extends BaseBuilder implements Invocable {

      private static long xorKey = -5827724088359642125L;
      private static char pairTableWidth = '\u0006';
      private static char[] pairTable = {};

      private FieldSearchConfig config = new FieldSearchConfig();

      private Builder setType(Class type) {
         this.config.type = type;
         return this;
      }

      private Builder setIndex(int index) {
         this.config.index = index;
         return this;
      }

      private Builder setStrict(boolean strict) {
         this.config.strict = strict;
         return this;
      }

      private Builder addFlags(int flags) {
         this.config.flags |= flags;
         return this;
      }

      private Builder addMask(int mask) {
         this.config.mask |= mask;
         return this;
      }

      private Builder setStrictAndLimit(boolean strict, int limit) {
         this.config.searchSuperclasses = strict;
         this.config.superclassDepth = limit;
         return this;
      }

      private Builder addExcludedType(Class clazz) {
         this.config.excludedTypes.add(clazz);
         return this;
      }

      private Builder setAllowedTypes(List<Class> list) {
         this.config.allowedTypes = list;
         return this;
      }

      private Builder setLimit(int limit) {
         this.config.limit = limit;
         return this;
      }

      private Builder clear() {
         this.config.reset();
         return this;
      }

      private FieldSearchConfig build() {
         return this.config;
      }

      @Override
      public final Object execute(String name, List<Object> args, CallContext callContext) {
         // An unmatched name, or one that matches only a case's hash, returns null.
         while (true) {
            switch (name.hashCode()) {
               case 393987200:
                  if (name.equals(decodeXor("",
                        28277 - ExpandableListView.getPackedPositionType(0L)).intern())) {
                     return this.setType(getArgument(args, 0, Class.class));
                  }
                  break;
               case 94094958:
                  if (name.equals(decodePairs(5 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                        (byte) (65 - MotionEvent.axisFromString("")), "").intern())) {
                     return this.build();
                  }
                  break;
               case -600792781:
                  if (name.equals(decodeXor("",
                        44087 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern())) {
                     return this.setIndex(getArgument(args, 0, Integer.class));
                  }
                  break;
               case 391966482:
                  if (name.equals(decodePairs((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 21,
                        (byte) (ViewConfiguration.getJumpTapTimeout() >> 16), "").intern())) {
                     return this.addFlags(getArgument(args, 0, Integer.class));
                  }
                  break;
               case 1773646829:
                  if (name.equals(decodeXor("",
                        42923 - TextUtils.getOffsetAfter("", 0)).intern())) {
                     return this.setAllowedTypes(getArgument(args, 0, List.class));
                  }
                  break;
               case 200590504:
                  if (name.equals(decodePairs(Color.alpha(0) + 24,
                        (byte) (34 - MotionEvent.axisFromString("")), "").intern())) {
                     return this.setStrict(getArgument(args, 0, Boolean.class));
                  }
                  break;
               case -2020212392:
                  if (name.equals(decodePairs(Long.signum(SystemClock.uptimeMillis()) + 20,
                        (byte) (8 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)), "").intern())) {
                     return this.addExcludedType(getArgument(args, 0, Class.class));
                  }
                  break;
               case 387034026:
                  if (name.equals(decodeXor("",
                        33679 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern())) {
                     return this.setStrictAndLimit(getArgument(args, 0, Boolean.class),
                           args.size() > 1 ? getArgument(args, 1, Integer.class) : -1);
                  }
                  break;
               case 1423210564:
                  if (name.equals(decodeXor("",
                        -16715199 - Color.rgb(0, 0, 0)).intern())) {
                     return this.addMask(getArgument(args, 0, Integer.class));
                  }
                  break;
               case 132643084:
                  if (name.equals(decodePairs(Color.red(0) + 21,
                        (byte) (24 - (android.os.Process.getThreadPriority(0) + 20 >> 6)), "").intern())) {
                     return this.setLimit(getArgument(args, 0, Integer.class));
                  }
                  break;
               case 108404047:
                  if (name.equals(decodePairs(5 - (KeyEvent.getMaxKeyCode() >> 16),
                        (byte) (88 - View.getDefaultSize(0, 0)), "").intern())) {
                     return this.clear();
                  }
                  break;
            }
            return null;
         }
      }

      // Decodes a string whose characters are XORed with a position-dependent key.
      private static String decodeXor(String s, int key) {
         char[] chars = s != null ? s.toCharArray() : null;
         String result;
         synchronized (XorDecodeState.lock) {
            XorDecodeState.key = key;
            char[] out = new char[chars.length];
            XorDecodeState.index = 0;
            while (XorDecodeState.index < chars.length) {
               out[XorDecodeState.index] = (char) (int) (chars[XorDecodeState.index]
                     ^ XorDecodeState.index * XorDecodeState.key ^ xorKey);
               XorDecodeState.index++;
            }
            result = new String(out);
         }
         return result;
      }

      // Decodes a string two characters at a time using a square lookup table.
      private static String decodePairs(int length, byte shift, String s) {
         char[] chars = s != null ? s.toCharArray() : null;
         String result;
         synchronized (PairDecodeState.lock) {
            char[] table = pairTable;
            char width = pairTableWidth;
            char[] out = new char[length];
            if (length % 2 != 0) {
               length--;
               out[length] = (char) (chars[length] - shift);
            }
            if (length > 1) {
               PairDecodeState.index = 0;
               while (PairDecodeState.index < length) {
                  PairDecodeState.first = chars[PairDecodeState.index];
                  PairDecodeState.second = chars[PairDecodeState.index + 1];
                  if (PairDecodeState.first == PairDecodeState.second) {
                     out[PairDecodeState.index] = (char) (PairDecodeState.first - shift);
                     out[PairDecodeState.index + 1] = (char) (PairDecodeState.second - shift);
                  } else {
                     PairDecodeState.firstRow = PairDecodeState.first / width;
                     PairDecodeState.firstColumn = PairDecodeState.first % width;
                     PairDecodeState.secondRow = PairDecodeState.second / width;
                     PairDecodeState.secondColumn = PairDecodeState.second % width;
                     if (PairDecodeState.firstColumn == PairDecodeState.secondColumn) {
                        PairDecodeState.firstRow = (PairDecodeState.firstRow + width - 1) % width;
                        PairDecodeState.secondRow = (PairDecodeState.secondRow + width - 1) % width;
                        int firstPosition = PairDecodeState.firstRow * width + PairDecodeState.firstColumn;
                        int secondPosition = PairDecodeState.secondRow * width + PairDecodeState.secondColumn;
                        out[PairDecodeState.index] = table[firstPosition];
                        out[PairDecodeState.index + 1] = table[secondPosition];
                     } else if (PairDecodeState.firstRow == PairDecodeState.secondRow) {
                        PairDecodeState.firstColumn = (PairDecodeState.firstColumn + width - 1) % width;
                        PairDecodeState.secondColumn = (PairDecodeState.secondColumn + width - 1) % width;
                        int firstPosition = PairDecodeState.firstRow * width + PairDecodeState.firstColumn;
                        int secondPosition = PairDecodeState.secondRow * width + PairDecodeState.secondColumn;
                        out[PairDecodeState.index] = table[firstPosition];
                        out[PairDecodeState.index + 1] = table[secondPosition];
                     } else {
                        int firstPosition = PairDecodeState.firstRow * width + PairDecodeState.secondColumn;
                        int secondPosition = PairDecodeState.secondRow * width + PairDecodeState.firstColumn;
                        out[PairDecodeState.index] = table[firstPosition];
                        out[PairDecodeState.index + 1] = table[secondPosition];
                     }
                  }
                  PairDecodeState.index += 2;
               }
            }
            result = new String(out);
         }
         return result;
      }
   }
}
