/*
 * Public final class that declares no fields, constructors or methods.
 */
package com.veldador.screenlocker;

public final class EmptyStub {
}
