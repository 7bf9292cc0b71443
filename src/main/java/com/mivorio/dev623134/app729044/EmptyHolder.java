/*
 * Declares an empty final class with no fields or methods.
 */
package com.mivorio.dev623134.app729044;

public final class EmptyHolder {
}
