/*
 * Declares three constants, each naming one ad network in lowercase.
 */
package com.quadador.controlgame;

public enum TypeAd {
    admob, unity, startapp
}
