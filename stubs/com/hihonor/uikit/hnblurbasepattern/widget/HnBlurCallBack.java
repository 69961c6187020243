// Stand-in for the phone maker's UI-kit HnBlurCallBack: told when the top or bottom blur turns on or off.
package com.hihonor.uikit.hnblurbasepattern.widget;

public interface HnBlurCallBack {
    void topBlurEnabled();

    void topBlurDisabled();

    void bottomBlurEnabled();

    void bottomBlurDisabled();
}
