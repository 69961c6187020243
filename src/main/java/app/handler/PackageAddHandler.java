/*
 * Reacts to a package installed for the user in the userId extra. For a clone user it only
 * broadcasts ACTION_CLONE_APP_ADDED locally. Otherwise, if the source check passes, it broadcasts
 * ACTION_ADD_PACKAGE and, for source 1, also adds the package to protected apps and broadcasts
 * again. Separately from the source check, a package listed in compat_pkgnames has its signing
 * certificates compared with compat_signatures. It is then passed to
 * TrustSpaceManager.updateTrustApps once per match.
 */
package app.handler;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.android.trustspace.TrustSpaceManager;
import com.hihonor.fenranex.R;
import com.hihonor.fenranex.service.handlerinterfaces.IActionHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.signature.HnLog;
import app.signature.FenraNexUtilities;
import cache.TrustCache;

public class PackageAddHandler implements IActionHandler {
    @Override
    public void handleAction(Intent intent, Context context) {
        if (intent != null && context != null) {
            String packageName = intent.getStringExtra("packageName");
            // A missing userId extra reads as -1 before isCloneUser sees it.
            int userId = intent.getIntExtra("userId", -1);
            if (TrustCache.isCloneUser(context, userId)) {
                if (packageName == null) {
                    return;
                }

                Intent cloneAddedIntent = new Intent("com.hihonor.fenranex.ACTION_CLONE_APP_ADDED");
                cloneAddedIntent.putExtra("PKG_NAME", packageName);
                LocalBroadcastManager.getInstance(context).sendBroadcast(cloneAddedIntent);
            } else {
                Intent addPackageIntent;
                if (FenraNexUtilities.checkAppSource(context, packageName)) {
                    if (packageName == null) {
                        return;
                    }

                    addPackageIntent = new Intent("com.hihonor.fenranex.ACTION_ADD_PACKAGE");
                    addPackageIntent.putExtra("packageName", packageName);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(addPackageIntent);
                    // Source 1 comes from AddToTrustSpaceHandler. The package is then made
                    // protected and ACTION_ADD_PACKAGE is sent a second time.
                    if (intent.getIntExtra("com.hihonor.fenranex.extra.intent.source", -1) == 1 && packageName != null) {
                        FenraNexUtilities.addProtectedApps(context, Arrays.asList(new String[]{packageName}));
                        addPackageIntent = new Intent("com.hihonor.fenranex.ACTION_ADD_PACKAGE");
                        addPackageIntent.putExtra("packageName", packageName);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(addPackageIntent);
                    }
                }

                // Runs for every non-clone install, whether or not the source check passed.
                if (packageName != null) {
                    String[] compatPackages = context.getResources().getStringArray(R.array.compat_pkgnames);
                    if (Arrays.asList(compatPackages).contains(packageName)) {
                        PackageInfo info = null;

                        try {
                            // GET_SIGNATURES fills info.signatures.
                            info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                        } catch (PackageManager.NameNotFoundException e) {
                            // A lookup failure leaves info null, which skips the trust update
                            // entirely.
                            HnLog.error("PackageAddHandler", "get PackageInfo error, name not found");
                        }

                        if (info != null) {
                            Signature[] signatureArray = info.signatures;
                            if (signatureArray != null) {
                                List compatSignatures = Arrays.asList(context.getResources().getStringArray(R.array.compat_signatures));
                                ArrayList trustedPackages = new ArrayList(10);
                                int length = signatureArray.length;
                                int i = 0;

                                // The package is added once for each matching signature, so
                                // trustedPackages can hold repeats.
                                while (i < length) {
                                    Signature sign = signatureArray[i];
                                    // Each signature is compared by its hex character form against
                                    // the resource strings.
                                    if (compatSignatures.contains(sign.toCharsString())) {
                                        trustedPackages.add(packageName);
                                        HnLog.info("PackageAddHandler", "add trusted app : " + packageName);
                                    }

                                    ++i;
                                }

                                // Called whenever a signatures array exists, so an empty list goes
                                // out when nothing matches; for example, three signatures with two
                                // matches give a two-item list.
                                TrustSpaceManager.getDefault().updateTrustApps(trustedPackages, 1);
                            }
                        }

                    }

                }
            }
        }
    }
}
