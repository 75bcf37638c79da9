/*
 * Wraps an array as wheel data, giving each element as text by index through String.valueOf.
 */
package com.solnetra.gooddoctor.wheelview;

/**
 * 滚轮的数据：一个数组，各项以字符串显示
 */
public class ArrayWheelAdapter<T> {

    private final T[] items;

    public ArrayWheelAdapter(T[] items) {
        this.items = items;
    }

    /**
     * 第index项的文字；序号越界时为null
     */
    public String getItem(int index) {
        if (index >= 0 && index < items.length) {
            // String.valueOf turns a null element into the text "null", not a null return.
            return String.valueOf(items[index]);
        }
        return null;
    }

    public int getItemsCount() {
        return items.length;
    }
}
