// Stand-in for the phone maker's host HwSecurityDiagnoseManager: the root status is read from the property debug.stub.root_status (> 0 rooted, default 0).
package com.hihonor.android.securitydiagnose;

import android.os.SystemProperties;

public class HwSecurityDiagnoseManager {
    private static final HwSecurityDiagnoseManager INSTANCE = new HwSecurityDiagnoseManager();

    public static HwSecurityDiagnoseManager getInstance() {
        return INSTANCE;
    }

    public int getRootStatusSync() {
        return SystemProperties.getInt("debug.stub.root_status", 0);
    }
}
