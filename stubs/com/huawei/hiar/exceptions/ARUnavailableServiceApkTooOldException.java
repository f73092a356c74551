// Stand-in for the HiAR engine's error when its service is too old.
package com.huawei.hiar.exceptions;

public class ARUnavailableServiceApkTooOldException extends RuntimeException {
}
