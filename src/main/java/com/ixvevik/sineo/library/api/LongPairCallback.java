package com.ixvevik.sineo.library.api;

/**
 * Adds progress reporting: bytesWritten out of bytesTotal (the total comes first), both longs, so
 * large totals do not overflow int.
 */
public interface LongPairCallback extends RequestCallback{

    public void onProgress(long bytesTotal, long bytesWritten);
}
