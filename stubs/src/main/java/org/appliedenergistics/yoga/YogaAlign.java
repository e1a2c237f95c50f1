// Stand-in for Yoga's org.appliedenergistics.yoga.YogaAlign: the align values a layout holder keeps (no layout is computed).
package org.appliedenergistics.yoga;

public enum YogaAlign {
    AUTO, FLEX_START, CENTER, FLEX_END, STRETCH, BASELINE, SPACE_BETWEEN, SPACE_AROUND, SPACE_EVENLY
}
