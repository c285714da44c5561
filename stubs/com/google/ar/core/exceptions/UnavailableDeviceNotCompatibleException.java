/*
 * Stand-in for ARCore's UnavailableDeviceNotCompatibleException (ARCore is a device service that can't run here).
 */
package com.google.ar.core.exceptions;

public class UnavailableDeviceNotCompatibleException extends Exception {
}
