/*
 * Stand-in for ARCore's UnavailableApkTooOldException (ARCore is a device service that can't run here).
 */
package com.google.ar.core.exceptions;

public class UnavailableApkTooOldException extends Exception {
}
