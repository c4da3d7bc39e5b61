/*
 * Handed to auth and send; it declares no methods.
 */
package com.raldador.lib.sns;

public interface GLibSnsCallback {
}
