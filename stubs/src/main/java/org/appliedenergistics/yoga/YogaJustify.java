// Stand-in for Yoga's org.appliedenergistics.yoga.YogaJustify: the justify values a layout holder keeps.
package org.appliedenergistics.yoga;

public enum YogaJustify {
    FLEX_START, CENTER, FLEX_END, SPACE_BETWEEN, SPACE_AROUND, SPACE_EVENLY
}
