/*
 * Handles a per-row app switch in the app list. It records the new checked state, mirrors that
 * state onto the row's clone partner, then adds the package to or removes it from the protected
 * set. Finally it brings the select-all switch into line. isItemSwitching is raised at the start
 * and lowered only when the select-all switch already matches; otherwise it stays raised while
 * allSelectSwitch.setChecked is called.
 */
package app.applist;

import android.widget.CompoundButton;

import app.signature.HnLog;
import app.signature.FenraNexUtilities;
import com.hihonor.fenranex.mainscreen.AppListActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class AppCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * This is the row index used in both activity.apps and adapter.apps for the row this listener
     * was bound to.
     */
    public final int position;

    public final AppListActivity.AppListAdapter adapter;

    public AppCheckChangeListener(AppListActivity.AppListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int position = this.position;
        AppListActivity.AppListAdapter adapter = this.adapter;
        adapter.activity.isItemSwitching = true;
        // The size check keeps a stale position from reading past the end of the list.
        if (adapter.activity.apps != null && adapter.activity.apps.size() > position) {
            AppEntry appEntry = (AppEntry) adapter.activity.apps.get(position);
            if (appEntry != null) {
                appEntry.checked = isChecked;
            }
        }

        AppListActivity activity = adapter.activity;
        ArrayList objects = activity.apps;
        // The do/while(true) body runs once. Each break leaves early when there is no clone
        // partner to keep in step.
        do {
            if (objects == null) {
                break;
            }
            AppEntry entry = (AppEntry) objects.get(position);
            if (entry == null) {
                break;
            }
            String packageName = entry.getPackageName();
            if (!entry.isClone) {
                break;
            }
            HnLog.info("AppListActivity", " found clone app " + packageName);
            // cloneType 0 looks at the next row and cloneType 2 at the previous row. Any other
            // type leaves pos at -1 and stops at the range check. Example: position 4 with
            // cloneType 0 checks row 5.
            int pos = -1;
            switch (entry.cloneType) {
                case 0:
                    pos = position + 1;
                    break;
                case 2:
                    pos = position - 1;
                    break;
            }

            if (pos < 0 || pos >= objects.size()) {
                break;
            }
            AppEntry partner = (AppEntry) objects.get(pos);
            // The loop stops if the partner already holds the new state, so no switch is set
            // again.
            if (partner == null || partner.checked == isChecked) {
                break;
            }

            // If the neighbouring row holds another package, every row is scanned for the first
            // other row with the same package name. If none is found, pos stays -1.
            if (!partner.getPackageName().equals(entry.getPackageName())) {
                int size = objects.size();
                pos = -1;
                for (int i = 0; i < size; i++) {
                    AppEntry app = (AppEntry) objects.get(i);
                    if (app.getPackageName().equals(packageName) && position != i) {
                        pos = i;
                        break;
                    }
                }

            }

            if (pos < 0) {
                break;
            }
            partner = (AppEntry) objects.get(pos);

            if (activity.apps.size() < position) {
                break;
            }

            if (partner.isClone) {
                // Only a clone partner gets its switch view set; a non-clone partner only has its
                // checked flag updated.
                partner.holder.switchView.setChecked(isChecked);
            }
            partner.checked = isChecked;
            break;
        }
        while (true);


        if (position >= 0 && position < adapter.apps.size()) {
            AppEntry appEntry = adapter.apps.get(position);
            // The utility calls take lists, so each call passes a one-element list. Checking adds
            // the package to the protected set, and unchecking removes it.
            ArrayList<String> pkgsNeedOperatArrayList = new ArrayList<>(10);
            ArrayList<String> removeList = new ArrayList<>(10);
            if (appEntry != null) {
                appEntry.checked = isChecked;
                String packageName = appEntry.getPackageName();
                if (isChecked) {
                    pkgsNeedOperatArrayList.add(packageName);
                    FenraNexUtilities.addProtectedApps(adapter.activity, pkgsNeedOperatArrayList);
                } else {
                    removeList.add(packageName);
                    FenraNexUtilities.removeProtectedApps(removeList, true);
                }
                adapter.notifyDataSetChanged();
            }
        }

        ArrayList<AppEntry> appEntries = activity.apps;
        // allUsed stays true only when every entry is checked. An empty list also yields true.
        boolean allUsed = true;
        Iterator<AppEntry> it = appEntries.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (!it.next().checked) {
                allUsed = false;
                break;
            }
        }
        if (activity.allSelectSwitch.isChecked() == allUsed) {
            activity.isItemSwitching = false;
        } else {
            activity.allSelectSwitch.setChecked(allUsed);
        }
    }
}
