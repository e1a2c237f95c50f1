// Stand-in for DataFixerUpper's com.mojang.serialization.DynamicOps: how to build and read one data format (strings, numbers, maps).
package com.mojang.serialization;

import java.util.Map;

public interface DynamicOps<T> {
    T createString(String value);

    T createInt(int value);

    T createMap(Map<T, T> map);

    DataResult<String> getStringValue(T input);

    DataResult<Number> getNumberValue(T input);

    /** The value under a key of a map. */
    DataResult<T> get(T input, String key);
}
