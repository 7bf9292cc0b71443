/*
 * Only the nested holder creates an instance, once, when that holder class initializes.
 */
package com.mivorio.dev623134.app729044;

public final class SingletonHost
{

    private SingletonHost()
    {
    }

    static final class SingletonInstanceHolder
    {
        public final static SingletonHost instance = new SingletonHost();
    }

}
