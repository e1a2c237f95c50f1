// Stand-in for Yoga's org.appliedenergistics.yoga.YogaPositionType: the position types a layout holder keeps.
package org.appliedenergistics.yoga;

public enum YogaPositionType {
    STATIC, RELATIVE, ABSOLUTE
}
