/*
 * Stand-in for ARCore's UnavailableArcoreNotInstalledException (ARCore is a device service that can't run here).
 */
package com.google.ar.core.exceptions;

public class UnavailableArcoreNotInstalledException extends Exception {
}
