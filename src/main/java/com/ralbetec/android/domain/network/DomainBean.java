/*
 * Holds one Domain string; @Keep stops shrinking tools from removing or renaming it.
 */
package com.ralbetec.android.domain.network;

import androidx.annotation.Keep;

@Keep
public class DomainBean {
  public String Domain;
}
