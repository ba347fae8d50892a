/* Stand-in for the APNG view library (com.github.lorronix.apngview): not the real library. */
package com.github.lorronix.apngview;

/** The lock object the library's singletons synchronise on. */
public class SingletonLock {
}
