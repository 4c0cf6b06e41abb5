/*
 * Null-safe list emptiness check: null or size zero counts as empty.
 */
package com.obveren.raisedust.utils;

import java.util.List;

/**
 *  数组工具类
 */

public class ArrayTool {

    public static boolean isEmpty(List list){
        return list == null || list.size() == 0;
    }
}
