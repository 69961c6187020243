// Stand-in for the phone maker's UI-kit HwColumnLayoutable: a layout that takes a column type.
package com.hihonor.uikit.hwcolumnlayout.widget;

public interface HwColumnLayoutable {
    void setColumnType(int columnType);
}
