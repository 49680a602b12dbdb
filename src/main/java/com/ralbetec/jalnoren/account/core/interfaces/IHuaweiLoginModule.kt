package com.ralbetec.jalnoren.account.core.interfaces

/**
 * Routed provider of the Huawei account sign-in.
 */
interface IHuaweiLoginModule : IThirdAccountModule
