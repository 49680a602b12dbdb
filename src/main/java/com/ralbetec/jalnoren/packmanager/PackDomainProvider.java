/*
 * Holds the domain provider for the pack manager. Constructing the class, including the static
 * INSTANCE, tries to load a default implementation by class name through reflection. Any failure
 * is swallowed, which leaves the provider null until setProvider supplies one.
 */
package com.ralbetec.jalnoren.packmanager;

import com.ralbetec.jalnoren.packmanager.template.IPackDomainProvider;

import java.lang.reflect.InvocationTargetException;

public class PackDomainProvider {

    private static PackDomainProvider INSTANCE = new PackDomainProvider();

    /**
     * Static, so every instance shares it; a successful reflective load in any new instance
     * replaces a provider set earlier.
     */
    private static IPackDomainProvider impl;

    public PackDomainProvider() {
        try {
            impl = (IPackDomainProvider) reflectNewInstance("com.ralbetec.jalnoren.packmanager.domain.DefaultDomainProvider", null, null);
        } catch (Throwable e) {

        }
    }

    private static Object reflectNewInstance(String className, Object[] parameterValues, Class[] parameterTypes) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        Class clas = Class.forName(className);
        // Null types and values request the public no-argument constructor.
        return clas.getConstructor(parameterTypes).newInstance(parameterValues);
    }

    public static PackDomainProvider getInstance() {
        return INSTANCE;
    }

    public IPackDomainProvider getProvider() {
        return impl;
    }

    public void setProvider(IPackDomainProvider implement) {
        // Null is ignored, so once set, the provider cannot be cleared through this method.
        if (implement == null) {
            return;
        }
        impl = implement;
    }
}
