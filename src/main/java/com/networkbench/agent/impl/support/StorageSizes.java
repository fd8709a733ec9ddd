/*
 * Reports free and total bytes of the internal data partition and of primary external storage.
 * Each call builds a fresh StatFs for the directory Environment gives and multiplies its block
 * count by the block size.
 */
package com.networkbench.agent.impl.support;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.math.BigInteger;

public class StorageSizes {

    public static BigInteger getAvailableInternalBytes() {
        File internalRoot = Environment.getDataDirectory();
        StatFs stats = new StatFs(internalRoot.getPath());
        // BigInteger keeps the product exact; e.g. 1,000,000 free blocks × 4096 bytes =
        // 4,096,000,000, which is past the int range.
        return BigInteger.valueOf(stats.getAvailableBlocks())
                .multiply(BigInteger.valueOf(stats.getBlockSize()));
    }

    public static BigInteger getTotalInternalBytes() {
        File internalRoot = Environment.getDataDirectory();
        StatFs stats = new StatFs(internalRoot.getPath());
        return BigInteger.valueOf(stats.getBlockCount()).multiply(
                BigInteger.valueOf(stats.getBlockSize()));
    }

    public static BigInteger getAvailableExternalBytes() {
        // Measures the external storage root; total counts all blocks, available only those usable
        // by apps.
        File externalRoot = Environment.getExternalStorageDirectory();
        StatFs stats = new StatFs(externalRoot.getPath());
        return BigInteger.valueOf(stats.getAvailableBlocks())
                .multiply(BigInteger.valueOf(stats.getBlockSize()));
    }

    public static BigInteger getTotalExternalBytes() {
        File externalRoot = Environment.getExternalStorageDirectory();
        StatFs stats = new StatFs(externalRoot.getPath());
        return BigInteger.valueOf(stats.getBlockCount()).multiply(
                BigInteger.valueOf(stats.getBlockSize()));
    }

}
