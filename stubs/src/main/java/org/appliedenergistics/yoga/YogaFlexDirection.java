// Stand-in for Yoga's org.appliedenergistics.yoga.YogaFlexDirection: the flex directions a layout holder keeps.
package org.appliedenergistics.yoga;

public enum YogaFlexDirection {
    COLUMN, COLUMN_REVERSE, ROW, ROW_REVERSE
}
