// Stand-in for the phone maker's host HiLogConstString: marks a parameter as a constant log format.
package com.hihonor.android.app;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.PARAMETER)
public @interface HiLogConstString {
}
