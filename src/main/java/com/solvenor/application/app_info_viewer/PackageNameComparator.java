/*
 * Orders ApplicationInfo objects by package name with the default-locale Collator, so the order
 * follows locale collation rules rather than raw character codes.
 */
package com.solvenor.application.app_info_viewer;

import android.content.pm.ApplicationInfo;

import java.text.Collator;
import java.util.Comparator;

public class PackageNameComparator implements Comparator {
    private final Collator collator = Collator.getInstance();

    public final int compareByPackageName(ApplicationInfo a, ApplicationInfo b) {
        return collator.compare(a.packageName, b.packageName);
    }

    /**
     * This is a raw Comparator, so comparing anything other than an ApplicationInfo fails with
     * ClassCastException.
     */
    public int compare(Object a, Object b) {
        return compareByPackageName((ApplicationInfo) a, (ApplicationInfo) b);
    }
}
