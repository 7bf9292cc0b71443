/*
 * The private constructor leaves the nested holder's static field as the only instance.
 */
package com.mivorio.dev623134.app729044;

public final class SharedInstanceHost {

    private SharedInstanceHost()
    {
    }

    static final class SharedInstanceHolder
    {
        public final static SharedInstanceHost instance = new SharedInstanceHost();
    }

}
