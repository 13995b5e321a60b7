// Stand-in for the scatter library's ChartData: one pie slice, a label and its value.
package com.intrusoft.scatter;

public class ChartData {
    public final String displayText;
    public final float value;

    public ChartData(String displayText, float value) {
        this.displayText = displayText;
        this.value = value;
    }
}
