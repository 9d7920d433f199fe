// Stand-in for Android-PickerView / WheelView (com.contrarywind, com.bigkoo.pickerview, not served by Maven Central), with only the members this app calls.
package com.contrarywind.listener;

/** Told the index a WheelView settles on. */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
