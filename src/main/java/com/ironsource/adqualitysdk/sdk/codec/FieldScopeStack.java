/*
 * Holds a stack of field lists, one frame per scope, starting with one empty frame at depth 0; add
 * and remove act on the top frame, push opens an empty one and pop discards it.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class FieldScopeStack {

   private List<List<Field>> frames = new ArrayList<>();
   private int depth;

   public FieldScopeStack() {
      depth = 0;
      frames.add(depth, new ArrayList<Field>());
   }

   final void addField(Field field) {
      frames.get(depth).add(field);
   }

   final void removeField(Field field) {
      frames.get(depth).remove(field);
   }

   final void push() {
      depth++;
      frames.add(depth, new ArrayList<Field>());
   }

   /**
    * Popping the base frame leaves depth at -1, so push must come before the next add.
    */
   final void pop() {
      frames.remove(depth);
      depth--;
   }

   final List<List<Field>> getFrames() {
      return frames;
   }
}
