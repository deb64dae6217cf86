/*
 * Holds one bottom-menu row: the label shown and an integer type.
 */
package com.jallatro.base.view.popup.bottom;

public class BottomEntity {

    public String name;
    public int type;
}
