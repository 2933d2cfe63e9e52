// Stand-in for MaterialRangeBar's IRangeBarFormatter: turns a tick value into a pin label.
package com.appyvet.materialrangebar;

public interface IRangeBarFormatter {
    String format(String value);
}
