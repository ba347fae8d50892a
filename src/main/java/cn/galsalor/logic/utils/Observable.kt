/*
 * Holds observers through weak references and calls back only those still alive.
 */
package cn.galsalor.logic.utils

import java.lang.ref.WeakReference

/**
 * A set of weakly referenced observers; observers that were garbage collected are skipped.
 */
class Observable<T : Observable.Observer> : HashSet<WeakReference<T>>() {

    interface Observer

    /**
     * Drops entries whose observer was collected, so the set does not grow with dead references.
     */
    private fun clearNullReference() {
        val it = iterator()
        while (it.hasNext()) {
            if (null == it.next().get()) {
                it.remove()
            }
        }
    }

    /**
     * WeakReference compares by identity, so adding one observer twice stores two entries and
     * notify calls it twice.
     */
    fun addObserver(observer: T) {
        clearNullReference()
        add(WeakReference(observer))
    }

    /**
     * Cleared references are skipped here but not removed; removal happens only on the next
     * addObserver.
     */
    fun notify(listener: T.() -> Unit) {
        val it = iterator()
        while (it.hasNext()) {
            it.next().get()?.also {
                listener(it)
            }
        }
    }
}
