/*
 * Stand-in for the outside wheel picker's style, which can't be had here: colours and text sizes
 * (in sp; 0 keeps the entry's own size) that WheelView applies to its rows.
 */
package com.mrgeneralw.wheelview.view;

public class a {
    /** Background colour. */
    public int a;
    /** Text colour of the rows that are not selected. */
    public int c;
    /** Text colour of the selected row. */
    public int d;
    /** Text size of the rows that are not selected. */
    public int e;
    /** Text size of the selected row. */
    public int f;
}
