/*
 * Declares an empty class with no fields or methods.
 */
package com.landeno.bucketdiagram.ad.service;

public class AppDownloadStatusListener {
}
