/*
 * Stand-in for ARCore's CameraNotAvailableException (ARCore is a device service that can't run here).
 */
package com.google.ar.core.exceptions;

public class CameraNotAvailableException extends Exception {
}
