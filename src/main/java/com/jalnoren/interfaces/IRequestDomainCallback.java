/*
 * Callback that receives a domain request's integer result, a domain-health flag and a URL.
 */
package com.jalnoren.interfaces;

public interface IRequestDomainCallback {

  void onResult(int result,boolean isDomainNormal,String url);
}
