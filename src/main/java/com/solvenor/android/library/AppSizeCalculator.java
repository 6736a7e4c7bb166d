package com.solvenor.android.library;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * Size of an installed package, read from its package file.
 */
public class AppSizeCalculator {
    /**
     * Returns the size of the package's file in megabytes, rounded to two decimals, or 0 for a
     * package the package manager doesn't know.
     */
    public static double getSizeInMb(String packageName, Context context) {
        try {
            String sourceDir = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
            long bytes = new File(sourceDir).length();
            return Math.round(bytes * 100.0 / (1024 * 1024)) / 100.0;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
