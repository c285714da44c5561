/*
 * Stand-in for ARCore's UnavailableSdkTooOldException (ARCore is a device service that can't run here).
 */
package com.google.ar.core.exceptions;

public class UnavailableSdkTooOldException extends Exception {
}
