/*
 * Sorts a list in place by a numeric property read through reflection. Each element's public
 * no-argument method named by method is invoked, and the toString of its result is parsed as an
 * int.
 */
package com.lorvevia.sdk.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListSortUtil<E> {
    @SuppressWarnings("unchecked")
    public void Sort(List<E> list, final String method,
                     final String sort) {
        Collections.sort(list, new Comparator() {
            public int compare(Object a, Object b) {
                int ret = 0;
                try {
                    // The method is looked up on each element's runtime class, so mixed subclasses
                    // work as long as each has a public method of that name.
                    Method m1 = ((E) a).getClass().getMethod(method);
                    Method m2 = ((E) b).getClass().getMethod(method);
                    // Only the exact string "desc" reverses the order; any other value, including
                    // null, sorts ascending. So values 3 and 10 come out 3, 10 ascending and 10, 3
                    // descending.
                    if (sort != null && "desc".equals(sort)) {
                        ret = Integer.valueOf(
                                (int) Integer.parseInt(m2.invoke(((E) b)).toString())).compareTo(
                                Integer.parseInt(m1.invoke(((E) a)).toString()));
                    } else {
                        ret = Integer.valueOf(
                                (int) Integer.parseInt(m1.invoke(((E) a)).toString()))
                                .compareTo(
                                        Integer.parseInt(m2.invoke(((E) b)).toString()));
                    }
                } catch (NoSuchMethodException ne) {
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                return ret;
            }
        });
    }
}
