/*
 * Stand-in for ARCore's UnavailableUserDeclinedInstallationException (ARCore is a device service that can't run here).
 */
package com.google.ar.core.exceptions;

public class UnavailableUserDeclinedInstallationException extends Exception {
}
