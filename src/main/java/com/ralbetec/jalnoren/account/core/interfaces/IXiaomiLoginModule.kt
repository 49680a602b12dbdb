package com.ralbetec.jalnoren.account.core.interfaces

/**
 * Routed provider of the Xiaomi account sign-in.
 */
interface IXiaomiLoginModule : IThirdAccountModule
