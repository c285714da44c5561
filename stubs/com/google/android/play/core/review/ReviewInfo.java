/*
 * Stand-in for Play in-app review's ReviewInfo (a store service that is not rebuilt here).
 */
package com.google.android.play.core.review;

public class ReviewInfo {
}
