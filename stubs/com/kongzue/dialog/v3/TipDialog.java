// Stand-in for DialogV3 (com.kongzue.dialog.v3, not served by Maven Central), with only the members this app calls.
package com.kongzue.dialog.v3;

/** A tip dialog; the app never shows one, so dismiss() finds none to close. */
public class TipDialog {

    public static void dismiss() {
    }
}
