// Stand-in for Android-PickerView / WheelView (com.contrarywind, com.bigkoo.pickerview, not served by Maven Central), with only the members this app calls.
package com.contrarywind.adapter;

/** The items of a WheelView. */
public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
