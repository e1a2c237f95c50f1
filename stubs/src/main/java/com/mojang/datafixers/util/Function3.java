// Stand-in for DataFixerUpper's com.mojang.datafixers.util.Function3: a function of three arguments.
package com.mojang.datafixers.util;

@FunctionalInterface
public interface Function3<T1, T2, T3, R> {
    R apply(T1 first, T2 second, T3 third);
}
