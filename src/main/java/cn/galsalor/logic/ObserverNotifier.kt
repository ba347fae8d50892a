/*
 * Used as a function, it passes the data to each observer still reachable through its weak
 * reference; cleared references are skipped, not removed.
 */
package cn.galsalor.logic

import java.lang.ref.WeakReference

internal class ObserverNotifier<T>(
    private val observable: DataObservable<T>
) : (T) -> Unit {
    override fun invoke(data: T) {
        val iterator = observable.observers.iterator()
        while (iterator.hasNext()) {
            iterator.next().get()?.onChanged(data)
        }
    }

}
