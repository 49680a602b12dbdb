/*
 * Empty final class with no members, fields or behaviour.
 */
package com.jalnoren.service.coloring.api.verify.bean;

public final class VerifyBeanPlaceholder {
}
