// Stand-in for the HiAR engine's error when the camera cannot be opened.
package com.huawei.hiar.exceptions;

public class ARCameraNotAvailableException extends RuntimeException {
}
