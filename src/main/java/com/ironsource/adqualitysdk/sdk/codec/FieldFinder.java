/*
 * Finds fields of a class by reflection and returns them made accessible. The find methods run
 * collectFields, which loads the filter into one shared FieldPredicate; addMatchingFields then
 * tests every candidate from getFieldsForFilter against it. The predicate, the shared filter and
 * the shared matches list live on the instance and are reused across calls, so they are only
 * touched while holding the FieldFinder.class or ReflectLock.class monitor. findFieldByTypeName
 * skips FieldFilter and matches on a type-name prefix instead.
 */
package com.ironsource.adqualitysdk.sdk.codec;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FieldFinder {

    private FieldPredicate predicate;
    private FieldFilter filter;
    private List<Field> matches;

    /**
     * A field passes only if it has every required modifier bit and no excluded one, is not an
     * excluded type, and matches the type exactly or by assignability.
     */
    class FieldPredicate {
       private FieldFilter filter;
       private int remaining;

       private FieldPredicate() {
       }

       public final void setFilter(FieldFilter filter) {
          this.filter = filter;
          // The skip counter restarts from the filter's index on every search, because the
          // predicate object is shared.
          this.remaining = filter.getIndex();
       }

       public final FieldFilter getFilter() {
          return filter;
       }

       public boolean matches(Field field) {
          if (filter != null &&
                (field.getModifiers() & filter.getRequiredModifiers()) == filter.getRequiredModifiers() &&
                (field.getModifiers() & filter.getExcludedModifiers()) == 0) {
             if (filter.getExcludedTypes().contains(field.getType())) {
                return false;
             }
             if (filter.isExactType() ? field.getType().equals(filter.getType()) :
                   filter.getType().isAssignableFrom(field.getType())) {
                // Earlier matches are skipped until the counter reaches zero.
                int remaining = this.remaining;
                // With index 2, the first two type matches are skipped and the third and every
                // later one are accepted, since the counter stays at zero.
                if (remaining == 0) {
                   return true;
                }
                this.remaining = remaining - 1;
             }
          }
          return false;
       }
    }


    private void collectFields(Class clazz, FieldFilter iFilter, List<Field> out) {
       // Locked because setFilter mutates the single predicate shared by every search.
       synchronized (FieldFinder.class) {
          if (predicate == null) {
             predicate = new FieldPredicate();
          }
          predicate.setFilter(iFilter);
          addMatchingFields(clazz, predicate, out);
       }
    }

    private void addMatchingFields(Class clazz, FieldPredicate predicate, List<Field> out) {
       for (Field field : getFieldsForFilter(clazz, predicate.getFilter())) {
          if (predicate.matches(field)) {
             field.setAccessible(true);
             out.add(field);
          }
       }
    }

    /**
     * When superclasses are included, no superclass list is passed. Otherwise declared fields are
     * used, and public fields are the fallback if reflection throws an Error.
     */
    private static Field[] getFieldsForFilter(Class clazz, FieldFilter filter) {
       if (filter != null && filter.includesSuperclasses()) {
          return getFieldsWithSuperclasses(clazz,
                filter.includesSuperclasses(), filter.getSuperclassDepth(), null);
       } else {
          try {
             return  clazz.getDeclaredFields();
          } catch (Error e) {
             return clazz.getFields();
          }
       }
    }

    public static FieldFilter.FieldFilterBuilder createFilterBuilder() {
       return new FieldFilter.FieldFilterBuilder();
    }

    public final Field findFirstField(Class clazz, FieldFilter filter) {
       Field field;
       synchronized (ReflectLock.class) {
          if (matches == null) {
             matches = new ArrayList<>();
          } else {
             matches.clear();
          }
          collectFields(clazz, filter, matches);
          if (matches.isEmpty()) {
             field = null;
          } else {
             field = matches.get(0);
          }
       }
       return field;
    }

    public final List<Field> findAllFieldsMatching(Class clazz, FieldFilter filter) {
        ArrayList<Field> ret = new ArrayList<>();
        collectFields(clazz, filter, ret);
        return ret;
    }

    public static Field[] getFieldsWithSuperclasses(Class clazz,
                                                      boolean includeSuperclasses, int maxDepth, List<String> iSuperclasses) {
        Field[] ret = new Field[0];
        // Climbs from clazz until ReflectUtils.isListed accepts a class. If none does, clazz ends
        // as null and an empty array is returned.
        while (clazz != null && !ReflectUtils.isListed(clazz, iSuperclasses)) {
            clazz = clazz.getSuperclass();
        }
        if (clazz != null) {
            Field[] clazzDeclaredFields = new Field[0];
            Field[] clazzFields = new Field[0];
            int depth = 0;
            try {
                clazzDeclaredFields = clazz.getDeclaredFields();
            } catch (Error e) {
                // Do Nothing.
            }
            try {
                clazzFields = clazz.getFields();
            } catch (Error e) {
                // Do Nothing.
            }
            ret = ReflectUtils.concat(clazzDeclaredFields, clazzFields);
            // maxDepth counts the superclasses added: 0 adds none, and 2 adds the parent and
            // grandparent. A negative value never equals depth, so the walk runs up to the root.
            if (includeSuperclasses) {
                Class superclass = clazz.getSuperclass();
                while (superclass != null) {
                    if (depth == maxDepth) {
                        break;
                    }
                    // An Error from one lookup is swallowed, so the fields gathered so far are
                    // kept.
                    try {
                        ret = ReflectUtils.concat(ret, superclass.getDeclaredFields());
                    } catch (Error e) {
                        // Do Nothing.
                    }
                    try {
                        ret = ReflectUtils.concat(ret, superclass.getFields());
                    } catch (Error e) {
                        // Do Nothing.
                    }
                    superclass = superclass.getSuperclass();
                    depth++;
                }
            }
        }
        return ret;
    }

    public final <T> Field findFieldByType(Class clazz, Class<T> type) {
       Field field;
       synchronized (ReflectLock.class) {
          // The filter is reused between calls, so only its type is replaced. Any other settings
          // left on it from earlier still apply.
          if (filter == null) {
             filter = new FieldFilter();
          }
          filter.setType(type);
           field = this.findFirstField(clazz, filter);
       }
       return field;
    }

    public final Field findFieldByTypeName(Class clazz, final String typeNamePrefix) {
       // This predicate never gets a filter, so getFieldsForFilter sees null and searches only
       // declared fields, with no modifier or index checks.
       FieldPredicate predicate = new FieldPredicate() {
          @Override
          public final boolean matches(Field field) {
             return field.getType().getName().toLowerCase().startsWith(typeNamePrefix.toLowerCase());
          }
       };
       synchronized (ReflectLock.class) {
           if (matches == null) {
              matches = new ArrayList<>();
           } else {
              matches.clear();
           }
          addMatchingFields(clazz, predicate, matches);
          if (matches.isEmpty()) {
             return null;
          } else {
             return matches.get(0);
          }
       }
    }

}
